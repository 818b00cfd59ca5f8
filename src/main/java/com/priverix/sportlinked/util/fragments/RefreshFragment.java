package com.priverix.sportlinked.util.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priverix.sportlinked.R;

/**
 * A screen that loads its content: first when it is shown (cached answers allowed), again from
 * the network on pull-to-refresh (the SwipeRefreshLayout swipeContainer, when the layout has one)
 * and on each local broadcast whose action refreshFor() names.
 */
public abstract class RefreshFragment extends BaseFragment {
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh(true);
        }
    };

    /** Loads the content; force asks the network instead of the cache. Calls doneRefreshing at the end. */
    public abstract void refreshImpl(boolean force, Activity activity);

    public void initUIAfterRefresh() {
    }

    public void updateUI() {
    }

    public String[] refreshFor() {
        return new String[0];
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        if (swipeContainer != null)
            swipeContainer.setOnRefreshListener(() -> refresh(true));
        asScreen(this::initUIAfterRefresh);
        IntentFilter filter = new IntentFilter();
        for (String action : refreshFor())
            filter.addAction(action);
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, filter);
        refresh(false);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    public void refresh(boolean force) {
        if (getActivity() == null)
            return;
        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        if (swipeContainer != null)
            swipeContainer.setRefreshing(true);
        asScreen(() -> refreshImpl(force, getActivity()));
    }

    /** Refreshes the screen and, with subFragments, each of its parts that is shown. */
    public void refresh(boolean force, boolean subFragments) {
        refresh(force);
        if (subFragments && isAdded())
            for (Fragment child : getChildFragmentManager().getFragments())
                if (child instanceof RefreshFragment && child.getView() != null)
                    ((RefreshFragment) child).refresh(force);
    }

    public void doneRefreshing() {
        SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        if (swipeContainer != null)
            swipeContainer.setRefreshing(false);
    }
}
