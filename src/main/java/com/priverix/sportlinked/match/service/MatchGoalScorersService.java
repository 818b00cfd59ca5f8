/*
 * Retrofit endpoints that read and write a match's goal scorers, both addressed by the
 * publicMatchId query parameter.
 */
package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchGoalScorers;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/** Who scored a match's goals; putting them replaces them. */
public interface MatchGoalScorersService {
    @GET("match/goalscorers")
    Single<MatchGoalScorers> getMatchGoalScorers(@Query("publicMatchId") String publicMatchId);

    /**
     * Sends the whole MatchGoalScorers object as the body and emits the object the server returns
     * for that match.
     */
    @PUT("match/goalscorers")
    Single<MatchGoalScorers> updateMatchGoalScorers(@Query("publicMatchId") String publicMatchId, @Body MatchGoalScorers goalScorers);
}
