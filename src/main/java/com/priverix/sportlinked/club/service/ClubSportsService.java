/*
 * A Retrofit call: GET club/sports with the clubId query parameter, which emits the club's
 * ClubSports once.
 */
package com.priverix.sportlinked.club.service;

import com.priverix.sportlinked.club.logic.ClubSports;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ClubSportsService {
    @GET("club/sports")
    Single<ClubSports> getClubSports(@Query("clubId") String clubId);
}
