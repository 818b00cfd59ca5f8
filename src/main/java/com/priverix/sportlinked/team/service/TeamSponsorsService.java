/*
 * Retrofit API that GETs team/sponsors with publicTeamId as a query parameter and emits the parsed
 * TeamSponsors once.
 */
package com.priverix.sportlinked.team.service;

import com.priverix.sportlinked.team.logic.TeamSponsors;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TeamSponsorsService {
    @GET("team/sponsors")
    Single<TeamSponsors> getTeamSponsors(@Query("publicTeamId") String publicTeamId);
}
