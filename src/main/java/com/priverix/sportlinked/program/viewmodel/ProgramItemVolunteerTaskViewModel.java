package com.priverix.sportlinked.program.viewmodel;

import android.content.Context;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.UserProgram;

/** A volunteer task of the program. isScrolling and timestamp don't change what the row shows. */
public class ProgramItemVolunteerTaskViewModel extends ProgramItemViewModel {

    public ProgramItemVolunteerTaskViewModel(Context context, UserProgram.ProgramItemVolunteerTask item, boolean isScrolling,
                                             UserChildPerspective perspective, String timestamp) {
        super(item, context, R.string.program_type_volunteer_task, perspective);
    }
}
