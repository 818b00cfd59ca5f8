package com.priverix.sportlinked.matchform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.matchform.logic.MatchFormInfo;
import com.priverix.sportlinked.matchform.logic.MatchFormMatchEventsForm;

/**
 * A tab of the match form (MatchEventsFragment is its parent): it works on the parent's match
 * form and events form, sets up its views once and shows the form again on updateUI.
 */
public abstract class BaseMatchEventsChildFragment extends Fragment {
    public MatchFormInfo matchFormInfo;
    public MatchFormMatchEventsForm matchFormMatchEventsForm;

    public abstract int getRootLayout();

    /** The tab's title, a string resource. */
    public abstract int getTitle();

    public abstract void initUI();

    public abstract void updateUI();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getRootLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MatchEventsFragment parent = (MatchEventsFragment) requireParentFragment();
        matchFormInfo = parent.matchFormInfo;
        matchFormMatchEventsForm = parent.matchFormMatchEventsForm;
        initUI();
        updateUI();
    }

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }
}
