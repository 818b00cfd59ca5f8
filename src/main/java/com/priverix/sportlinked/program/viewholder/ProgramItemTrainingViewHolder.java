package com.priverix.sportlinked.program.viewholder;

import android.view.ViewGroup;

/** The program row of a training. */
public class ProgramItemTrainingViewHolder extends ProgramItemViewHolder {

    public ProgramItemTrainingViewHolder(ViewGroup parent) {
        super(parent);
    }
}
