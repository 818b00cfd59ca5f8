/*
 * Retrofit GET of a match's MatchVideoChannels by publicMatchId, emitted once through a Single.
 */
package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchVideoChannels;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MatchVideoChannelsService {
    @GET("match/videochannels")
    Single<MatchVideoChannels> getMatchVideoChannels(@Query("publicMatchId") String publicMatchId);
}
