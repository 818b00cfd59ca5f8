/*
 * Attendance version of the shared match-detail presence panel: it reports non-car mode, uses the
 * presence-specific locked message and opens a PresenceListFragment as its full list.
 */
package com.priverix.sportlinked.program;

import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;

public class MatchDetailsPresenceFragment extends AbstractMatchDetailsPresenceFragment {
    @Override
    public Fragment createFullListFragment() {
        return new PresenceListFragment();
    }

    @Override
    public boolean isPresenceCar() {
        return false;
    }

    @Override
    public int getLockedMessageRes() {
        return R.string.change_presence_not_allowed;
    }

    @Override
    public int getTitle() {
        return R.string.presence_allcaps;
    }
}
