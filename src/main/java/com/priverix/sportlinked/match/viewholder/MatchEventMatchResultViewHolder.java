package com.priverix.sportlinked.match.viewholder;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;

/** An event of a played match: the home side's on the left, the away side's on the right. */
public class MatchEventMatchResultViewHolder extends MatchEventViewHolder {
    public MatchEventMatchResultViewHolder(ViewGroup parent, boolean isHome) {
        super(parent);
        ((TextView) itemView.findViewById(R.id.text)).setGravity((isHome ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
    }
}
