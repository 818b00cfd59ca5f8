/*
 * Holder for the row shown when a list is empty. The plain constructor binds nothing, and fillWith
 * sets the icon, title and message from a NoResultsLargeModel. Views are looked up on every fill,
 * so the row's layout must contain the ids icon, title and message.
 */
package com.priverix.sportlinked.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.viewholder.viewmodel.NoResultsLargeModel;

/** The row a list shows when it has nothing to show. */
public class NoResultsViewHolder extends RecyclerView.ViewHolder {
    public NoResultsViewHolder(View itemView) {
        super(itemView);
    }

    /** Fills a no_results_large row. */
    public void fillWith(NoResultsLargeModel model) {
        ((ImageView) itemView.findViewById(R.id.icon)).setImageResource(model.image);
        ((TextView) itemView.findViewById(R.id.title)).setText(model.title);
        ((TextView) itemView.findViewById(R.id.message)).setText(model.message);
    }
}
