/*
 * Builds the row for a union activity. It keeps the base class's time, title and description
 * subtitle, adds the union-activity type label, and shows the person's name when the perspective
 * is not the user's own.
 */
package com.priverix.sportlinked.program.viewmodel;

import android.content.Context;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.UserProgram;

/** A union activity of the program. */
public class ProgramItemUnionActivityViewModel extends ProgramItemViewModel {

    public ProgramItemUnionActivityViewModel(Context context, UserProgram.ProgramItemUnionActivity item, UserChildPerspective perspective) {
        super(item, context, R.string.program_type_union_activity, perspective);
    }
}
