package com.priverix.sportlinked.program.viewholder;

import android.view.ViewGroup;

/** The program row of an announcement. */
public class ProgramItemAnnouncementViewHolder extends ProgramItemViewHolder {

    public ProgramItemAnnouncementViewHolder(ViewGroup parent) {
        super(parent);
    }
}
