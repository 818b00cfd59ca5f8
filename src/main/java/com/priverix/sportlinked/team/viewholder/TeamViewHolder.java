/*
 * A team row holder that adds nothing to FavoritableViewHolder; it only passes on the parent and
 * the actions layout.
 */
package com.priverix.sportlinked.team.viewholder;

import android.view.ViewGroup;

import com.priverix.sportlinked.favorites.viewholder.FavoritableViewHolder;

public class TeamViewHolder extends FavoritableViewHolder {
    public TeamViewHolder(ViewGroup parent, int actionsLayout) {
        super(parent, actionsLayout);
    }
}
