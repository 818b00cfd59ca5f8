/*
 * Retrofit GET that loads one match's MatchResultDetails by publicMatchId and emits it once
 * through a Single.
 */
package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchResultDetails;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MatchResultDetailsService {
    @GET("match/resultdetails")
    Single<MatchResultDetails> getMatchResultDetails(@Query("publicMatchId") String publicMatchId);
}
