package com.priverix.sportlinked.program.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.UserProgram;

/**
 * A training of the program; its subtitle is the team's name (the description when there is no
 * team). isScrolling and timestamp don't change what the row shows.
 */
public class ProgramItemTrainingViewModel extends ProgramItemViewModel {

    public ProgramItemTrainingViewModel(Context context, UserProgram.ProgramItemTraining item, boolean isScrolling,
                                        UserChildPerspective perspective, String timestamp) {
        super(item, context, R.string.program_type_training, perspective);
        if (item.team != null && !TextUtils.isEmpty(item.team.teamName))
            subtitle = item.team.teamName;
    }
}
