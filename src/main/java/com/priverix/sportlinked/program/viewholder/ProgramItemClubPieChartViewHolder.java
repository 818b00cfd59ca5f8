package com.priverix.sportlinked.program.viewholder;

import android.view.ViewGroup;

/** The program row of a volunteer task (a plain row, without a chart). */
public class ProgramItemClubPieChartViewHolder extends ProgramItemViewHolder {

    public ProgramItemClubPieChartViewHolder(ViewGroup parent) {
        super(parent);
    }
}
