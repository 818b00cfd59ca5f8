/*
 * Fills a team person's row from the view model: the name is always set, and the detail line shows
 * only when there is text for it.
 */
package com.priverix.sportlinked.team.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.team.viewmodel.TeamPersonViewModel;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/** A team person's row in the given layout: name and, when there is one, the detail line. */
public class TeamPersonViewHolder<T extends TeamPersonViewModel> extends ViewHolder<T> {
    public TeamPersonViewHolder(int layoutId, ViewGroup parent) {
        // The layout id comes first in this constructor but second in the base constructor.
        super(parent, layoutId);
    }

    @Override
    public void fillWith(T viewModel) {
        ((TextView) itemView.findViewById(R.id.name)).setText(viewModel.name);
        TextView detail = itemView.findViewById(R.id.detail);
        detail.setText(viewModel.detail);
        // The text is set either way, but a null or empty detail hides the line so the row takes
        // no space for it.
        detail.setVisibility(viewModel.detail == null || viewModel.detail.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
