package com.priverix.sportlinked.favorites.viewmodel;

/** What a favorite's row (or a search result's) shows: a name and a detail line. */
public interface FavoritableViewModel {
    String getName();

    String getDetail();
}
