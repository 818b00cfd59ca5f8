package com.priverix.sportlinked.official.service;

import com.priverix.sportlinked.match.logic.MatchOfficialStatus;
import com.priverix.sportlinked.official.logic.OfficialCancelReasons;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** An official's cancellation of his function at a match: the reasons he may give, and the cancellation. */
public interface OfficialCancellationService {
    @GET("official/cancelreasons")
    Single<OfficialCancelReasons> getOfficialCancelReasons(@Query("publicMatchId") String publicMatchId, @Query("officialId") String officialId);

    @POST("match/officialstatus")
    Single<MatchOfficialStatus> insertMatchOfficialStatus(@Body MatchOfficialStatus status);
}
