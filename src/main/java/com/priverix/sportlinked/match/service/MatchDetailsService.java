package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchFacility;
import com.priverix.sportlinked.match.logic.MatchInfo;
import com.priverix.sportlinked.match.logic.MatchOfficials;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** A match's details: where it is played, its officials and its info; 404 when the match has none. */
public interface MatchDetailsService {
    @GET("match/facility")
    Single<MatchFacility> getMatchFacility(@Query("publicMatchId") String publicMatchId);

    @GET("match/officials")
    Single<MatchOfficials> getMatchOfficials(@Query("publicMatchId") String publicMatchId);

    @GET("match/info")
    Single<MatchInfo> getMatchInfo(@Query("publicMatchId") String publicMatchId);
}
