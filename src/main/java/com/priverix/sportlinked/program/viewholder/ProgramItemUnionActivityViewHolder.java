package com.priverix.sportlinked.program.viewholder;

import android.view.ViewGroup;

/** The program row of a union activity. */
public class ProgramItemUnionActivityViewHolder extends ProgramItemViewHolder {

    public ProgramItemUnionActivityViewHolder(ViewGroup parent) {
        super(parent);
    }
}
