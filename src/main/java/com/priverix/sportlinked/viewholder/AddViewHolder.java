package com.priverix.sportlinked.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row at the end of a section that adds an item to it. */
public class AddViewHolder extends RecyclerView.ViewHolder {
    public AddViewHolder(View itemView) {
        super(itemView);
    }
}
