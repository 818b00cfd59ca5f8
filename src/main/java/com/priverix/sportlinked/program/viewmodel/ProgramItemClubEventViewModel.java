package com.priverix.sportlinked.program.viewmodel;

import android.content.Context;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.program.logic.ProgramItemClubEvent;
import com.priverix.sportlinked.user.helper.UserChildPerspective;

/** A club event of the program. isScrolling and timestamp don't change what the row shows. */
public class ProgramItemClubEventViewModel extends ProgramItemViewModel {

    public ProgramItemClubEventViewModel(Context context, ProgramItemClubEvent item, boolean isScrolling,
                                         UserChildPerspective perspective, String timestamp) {
        super(item, context, R.string.program_type_club_event, perspective);
    }
}
