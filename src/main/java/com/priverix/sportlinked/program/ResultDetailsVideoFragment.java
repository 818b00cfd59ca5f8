/*
 * Match video panel for results, with its own media layout and isHorizontal returning false.
 */
package com.priverix.sportlinked.program;

import com.priverix.sportlinked.R;

public class ResultDetailsVideoFragment extends MatchDetailsVideoFragment {
    @Override
    public int getRootLayout() {
        return R.layout.fragment_result_details_media;
    }

    @Override
    public boolean isHorizontal() {
        return false;
    }
}
