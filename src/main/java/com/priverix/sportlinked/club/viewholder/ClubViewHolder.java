/*
 * A favoritable list row for a club; it adds nothing to FavoritableViewHolder beyond passing on
 * the given actions layout.
 */
package com.priverix.sportlinked.club.viewholder;

import android.view.ViewGroup;

import com.priverix.sportlinked.favorites.viewholder.FavoritableViewHolder;

public class ClubViewHolder extends FavoritableViewHolder {
    public ClubViewHolder(ViewGroup parent, int actionsLayout) {
        super(parent, actionsLayout);
    }
}
