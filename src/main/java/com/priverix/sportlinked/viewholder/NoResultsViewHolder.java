package com.priverix.sportlinked.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row a list shows when it has nothing to show. */
public class NoResultsViewHolder extends RecyclerView.ViewHolder {
    public NoResultsViewHolder(View itemView) {
        super(itemView);
    }
}
