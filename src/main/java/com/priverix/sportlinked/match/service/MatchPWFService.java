/*
 * Retrofit GET of a match's PWF data by publicMatchId, emitted once through a Single.
 */
package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchPWF;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MatchPWFService {
    @GET("match/pwf")
    Single<MatchPWF> getMatchPWF(@Query("publicMatchId") String publicMatchId);
}
