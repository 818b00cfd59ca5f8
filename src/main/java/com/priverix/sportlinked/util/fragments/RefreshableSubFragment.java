package com.priverix.sportlinked.util.fragments;

/**
 * A refreshing screen shown as a part (a tab) of another screen.
 */
public abstract class RefreshableSubFragment extends RefreshFragment {

    public void initUI() {
    }

    @Override
    public final void initUIAfterRefresh() {
        initUI();
    }
}
