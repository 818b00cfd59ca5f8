package com.priverix.sportlinked.program;

import com.priverix.sportlinked.R;

/**
 * Fragment displaying the presence list of a match.
 */
public class PresenceListFragment extends AbstractMatchPresenceListFragment {
    /**
     * Presence list without car mode, as used by MatchDetailsPresenceFragment.
     */
    @Override
    public boolean isPresenceCar() {
        return false;
    }

    @Override
    public int getTitle() {
        return R.string.presence_list;
    }
}
