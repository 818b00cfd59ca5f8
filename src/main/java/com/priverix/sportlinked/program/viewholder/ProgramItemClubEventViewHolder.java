package com.priverix.sportlinked.program.viewholder;

import android.view.ViewGroup;

/** The program row of a club event. */
public class ProgramItemClubEventViewHolder extends ProgramItemViewHolder {

    public ProgramItemClubEventViewHolder(ViewGroup parent) {
        super(parent);
    }
}
