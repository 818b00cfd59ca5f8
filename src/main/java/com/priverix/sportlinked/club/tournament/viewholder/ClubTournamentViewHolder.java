/*
 * A favoritable list row for a club tournament; it adds nothing to FavoritableViewHolder beyond
 * passing on the given actions layout.
 */
package com.priverix.sportlinked.club.tournament.viewholder;

import android.view.ViewGroup;

import com.priverix.sportlinked.favorites.viewholder.FavoritableViewHolder;

public class ClubTournamentViewHolder extends FavoritableViewHolder {
    public ClubTournamentViewHolder(ViewGroup parent, int actionsLayout) {
        super(parent, actionsLayout);
    }
}
