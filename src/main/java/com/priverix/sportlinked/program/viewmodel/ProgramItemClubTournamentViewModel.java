package com.priverix.sportlinked.program.viewmodel;

import android.content.Context;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.program.logic.ProgramItemClubTournament;
import com.priverix.sportlinked.user.helper.UserChildPerspective;

/** A club tournament of the program. isScrolling doesn't change what the row shows. */
public class ProgramItemClubTournamentViewModel extends ProgramItemViewModel {

    public ProgramItemClubTournamentViewModel(Context context, ProgramItemClubTournament item, boolean isScrolling, UserChildPerspective perspective) {
        super(item, context, R.string.program_type_club_tournament, perspective);
    }
}
