package com.priverix.sportlinked.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row above a list's sections. */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
