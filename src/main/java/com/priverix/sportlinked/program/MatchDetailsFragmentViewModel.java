package com.priverix.sportlinked.program;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.user.helper.UserChildPerspective;

/**
 * What the match details screen and its tabs share: the match and whose details they are.
 */
public class MatchDetailsFragmentViewModel extends ViewModel {
    public ProgramItemMatch programItemMatch;
    @Nullable
    public UserChildPerspective userChildPerspective;
}
