package com.priverix.sportlinked.program.viewmodel;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.program.MatchDetailsFragment;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.user.helper.UserChildPerspective;

/**
 * A match of the program: its title is "Home - Away", and the row shows the user's own teams
 * bold; a tap opens its details. isScrolling and refreshTimestamp don't change what the row shows.
 */
public class ProgramItemMatchViewModel extends ProgramItemViewModel {
    public final String homeTeamName;
    public final String awayTeamName;
    public final boolean isHomeOwnTeam;
    public final boolean isAwayOwnTeam;

    public ProgramItemMatchViewModel(Activity activity, ProgramItemMatch item, boolean isTeamHome, boolean isTeamAway,
                                     boolean isScrolling, @Nullable UserChildPerspective perspective, String refreshTimestamp) {
        super(item, activity, R.string.program_type_match, perspective);
        homeTeamName = teamName(item.match == null ? null : item.match.homeTeam);
        awayTeamName = teamName(item.match == null ? null : item.match.awayTeam);
        isHomeOwnTeam = isTeamHome;
        isAwayOwnTeam = isTeamAway;
        title = homeTeamName + " - " + awayTeamName;
        // the perspective's side; home when it plays both or neither
        onClickListener = view -> ((NavigationActivity) activity).openFragment(
                MatchDetailsFragment.newInstance(item, perspective, isTeamHome || !isTeamAway, MatchDetailsFragment.TAB_MATCH));
    }

    /** The team's name; "" when there is none. */
    public static String teamName(@Nullable Team team) {
        return team == null || team.teamName == null ? "" : team.teamName;
    }
}
