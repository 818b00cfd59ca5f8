package com.priverix.sportlinked.util.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.util.Shareable;
import com.priverix.sportlinked.util.Util;

import java.io.IOException;

/**
 * A screen of NavigationActivity: its root layout, its title in the toolbar, its options menu,
 * and screens it opens pushed onto the activity's back stack.
 */
public abstract class BaseFragment extends Fragment {
    private static final ThreadLocal<BaseFragment> AT_WORK = new ThreadLocal<>();

    /** Kept past detaching, so that a screen that took itself off the back stack can still open one. */
    private NavigationActivity navigationActivity;

    public abstract int getRootLayout();

    /** A string resource, or 0 for no title. */
    public abstract int getTitle();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof NavigationActivity)
            navigationActivity = (NavigationActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getRootLayout(), container, false);
    }

    /** A Shareable screen's share view offers a picture of its R.id.share_picture part (else of all of it) to other apps. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View share = this instanceof Shareable ? ((Shareable) this).getShareView() : null;
        if (share == null)
            return;
        View picture = view.findViewById(R.id.share_picture) != null ? view.findViewById(R.id.share_picture) : view;
        share.setOnClickListener(v -> {
            try {
                Util.sharePicture(requireActivity(), picture);
            } catch (IOException cacheFull) {
                // no picture, nothing to share
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
        // a part of another screen (a tab) leaves the title to that screen
        if (actionBar != null && getTitle() != 0 && getParentFragment() == null)
            actionBar.setTitle(getTitle());
    }

    /** The screen's view; null before it is made and after it is gone. */
    public View getRoot() {
        return getView();
    }

    /** Runs a step of the screen (its setup, a refresh): the observers that it makes answer only while the screen's view is there. */
    protected void asScreen(Runnable step) {
        BaseFragment outer = AT_WORK.get();
        AT_WORK.set(this);
        try {
            step.run();
        } finally {
            AT_WORK.set(outer);
        }
    }

    /** The screen whose step runs now on this thread, if any. */
    public static BaseFragment atWork() {
        return AT_WORK.get();
    }

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        setArguments(args, true);
    }

    /** Called with each new set of arguments, for the screen to read them. */
    public void setArguments(Bundle args, boolean isPersistentArgs) {
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        onCreateOptionsMenuImpl(menu, inflater);
    }

    public void onCreateOptionsMenuImpl(Menu menu, MenuInflater inflater) {
    }

    /** Has the options menu built again, e.g. when what it shows depends on data that came later. */
    public void invalidateOptionsMenu() {
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    public void openFragment(Fragment fragment) {
        navigationActivity.openFragment(fragment);
    }
}
