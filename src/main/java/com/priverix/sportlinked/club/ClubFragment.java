/*
 * Builds a club page from the Club argument. initUIAfterToolbar writes the club name, gives each
 * of the three tab views its title, and gives each a click that shows that tab. If Tabs.restore
 * does not report a restored tab, the first tab is shown. Each tab is a new fragment that
 * createTab makes from a copy of this page's arguments.
 */
package com.priverix.sportlinked.club;

import android.os.Bundle;
import android.widget.TextView;


import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseFragment;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;
import com.priverix.sportlinked.util.fragments.Tabs;

/**
 * A club's page (the Club argument): its name and its tabs (contact, location, sports), each shown
 * as a part of this screen with this screen's arguments.
 */
public class ClubFragment extends BaseToolbarFragment implements DetailFragment {
    /**
     * These are parallel arrays: index i pairs a tab view with its title and with the fragment
     * that createTab builds for position i.
     */
    private static final int[] TAB_VIEWS = {R.id.tab_contact, R.id.tab_location, R.id.tab_sports};
    private static final int[] TAB_TITLES = {R.string.club_contact, R.string.location, R.string.sports};

    private Club club;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        club = ArgsUtil.fromArgs(args, Club.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_club;
    }

    @Override
    public int getTitle() {
        return R.string.club;
    }

    @Override
    public void initUIAfterToolbar() {
        ((TextView) findViewById(R.id.club_title)).setText(club.clubName);
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            final int position = i;
            TextView tabView = (TextView) findViewById(TAB_VIEWS[i]);
            tabView.setText(TAB_TITLES[i]);
            tabView.setOnClickListener(v -> showTab(position));
        }
        if (!Tabs.restore(this, TAB_VIEWS))
            showTab(0);
    }

    private BaseFragment createTab(int position) {
        // Position 0 is contact and 1 is location; any other value gives sports.
        BaseFragment fragment = position == 0 ? new ClubContactFragment()
                : position == 1 ? new ClubLocationFragment() : new ClubSportsFragment();
        // Each tab gets its own Bundle holding this page's entries, the Club among them.
        fragment.setArguments(new Bundle(getArguments()));
        return fragment;
    }

    private void showTab(int position) {
        Tabs.show(this, TAB_VIEWS, position, createTab(position));
    }
}
