package com.priverix.sportlinked.official.viewmodel;

import com.priverix.sportlinked.match.logic.MatchOfficial;

/** The row of a match official in the match details (MatchOfficialViewModel under the name its list uses). */
public class OfficialItemViewModel extends MatchOfficialViewModel {
    public final MatchOfficial official;

    public OfficialItemViewModel(MatchOfficial official, boolean showPersonId, boolean isScrolling) {
        super(official, showPersonId, isScrolling);
        this.official = official;
    }
}
