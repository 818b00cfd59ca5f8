package com.priverix.sportlinked.program.viewholder;

import android.view.ViewGroup;

/** The program row of a club tournament. */
public class ProgramItemClubTournamentViewHolder extends ProgramItemViewHolder {

    public ProgramItemClubTournamentViewHolder(ViewGroup parent) {
        super(parent);
    }
}
