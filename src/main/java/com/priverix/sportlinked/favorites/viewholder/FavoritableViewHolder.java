/*
 * Builds a favorite row from row_favorite and inflates the caller's actions layout into its
 * actions container. On each bind it fills the name and detail lines from a FavoritableViewModel.
 */
package com.priverix.sportlinked.favorites.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.favorites.viewmodel.FavoritableViewModel;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/** A favorite's row (layout row_favorite): name and detail, with an actions view at its end. */
public class FavoritableViewHolder extends ViewHolder<FavoritableViewModel> {

    public FavoritableViewHolder(ViewGroup parent, int actionsLayout) {
        super(parent, R.layout.row_favorite);
        // attachToRoot true adds the actions view to the container, so each holder carries its own
        // copy, e.g. actions_add for search results.
        LayoutInflater.from(parent.getContext()).inflate(actionsLayout, itemView.findViewById(R.id.actions), true);
    }

    @Override
    public void fillWith(FavoritableViewModel viewModel) {
        ((TextView) itemView.findViewById(R.id.name)).setText(viewModel.getName());
        ((TextView) itemView.findViewById(R.id.detail)).setText(viewModel.getDetail());
    }
}
