/*
 * A favorite row with nothing added: it passes the parent and the actions layout to
 * FavoritableViewHolder unchanged.
 */
package com.priverix.sportlinked.facility.viewholder;

import android.view.ViewGroup;

import com.priverix.sportlinked.favorites.viewholder.FavoritableViewHolder;

public class FacilityViewHolder extends FavoritableViewHolder {
    public FacilityViewHolder(ViewGroup parent, int actionsLayout) {
        super(parent, actionsLayout);
    }
}
