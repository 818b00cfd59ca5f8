/*
 * A Retrofit call: GET club/sponsors with the clubId query parameter, which emits the club's
 * ClubSponsors once.
 */
package com.priverix.sportlinked.club.service;

import com.priverix.sportlinked.club.logic.ClubSponsors;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ClubSponsorsService {
    @GET("club/sponsors")
    Single<ClubSponsors> getClubSponsors(@Query("clubId") String clubId);
}
