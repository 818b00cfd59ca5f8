/*
 * Retrofit GET of "matchform" for one match, found by its public match id, answered once as a
 * MatchFormInfo.
 */
package com.priverix.sportlinked.matchform.service;

import com.priverix.sportlinked.matchform.logic.MatchFormInfo;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MatchFormInfoService {
    @GET("matchform")
    Single<MatchFormInfo> getMatchFormInfo(@Query("publicMatchId") String publicMatchId);
}
