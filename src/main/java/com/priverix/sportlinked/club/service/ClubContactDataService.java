/*
 * A Retrofit call: GET club/contactdata with the clubId query parameter, which emits the club's
 * ClubContactData once.
 */
package com.priverix.sportlinked.club.service;

import com.priverix.sportlinked.club.logic.ClubContactData;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ClubContactDataService {
    @GET("club/contactdata")
    Single<ClubContactData> getClubContactData(@Query("clubId") String clubId);
}
