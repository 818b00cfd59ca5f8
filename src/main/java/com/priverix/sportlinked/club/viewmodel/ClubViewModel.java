/*
 * Gives a FavoritableViewModel a club's row: the club name as its name and null as its detail.
 */
package com.priverix.sportlinked.club.viewmodel;

import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.favorites.viewmodel.FavoritableViewModel;

/** A club's row: its name. */
public class ClubViewModel implements FavoritableViewModel {
    public final Club club;
    public final boolean isScrolling;

    public ClubViewModel(Club club, boolean isScrolling) {
        this.club = club;
        this.isScrolling = isScrolling;
    }

    @Override
    public String getName() {
        return club.clubName;
    }

    @Override
    public String getDetail() {
        // A club row has no detail text, unlike a tournament row.
        return null;
    }
}
