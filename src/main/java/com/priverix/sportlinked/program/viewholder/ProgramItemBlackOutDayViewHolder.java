package com.priverix.sportlinked.program.viewholder;

import android.view.ViewGroup;

/** The program row of an official's black-out period. */
public class ProgramItemBlackOutDayViewHolder extends ProgramItemViewHolder {

    public ProgramItemBlackOutDayViewHolder(ViewGroup parent) {
        super(parent);
    }
}
