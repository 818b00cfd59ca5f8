package com.priverix.sportlinked.user.favorite.service;

import com.priverix.sportlinked.user.favorite.logic.Favorites;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface FavoritesService {
    @GET("user/favorites")
    Single<Favorites> getFavorites();

    /** Replaces all favorites of the user, order included. */
    @PUT("user/favorites")
    Single<Favorites> updateFavorites(@Body Favorites favorites);

    /** Teams, persons, clubs, facilities and tournaments whose name has the query; of one type, or all with a null type. */
    @GET("favorites/search")
    Single<Favorites> searchFavorites(@Query("query") String query, @Query("type") Favorites.FavoriteType type);
}
