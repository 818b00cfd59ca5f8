/*
 * Retrofit GET of "matchform/matchevents" for the match with the given public id, which emits its
 * MatchFormMatchEventsForm once through a Single.
 */
package com.priverix.sportlinked.matchform.service;

import com.priverix.sportlinked.matchform.logic.MatchFormMatchEventsForm;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MatchFormMatchEventsFormService {
    @GET("matchform/matchevents")
    Single<MatchFormMatchEventsForm> getMatchFormMatchEventsForm(@Query("publicMatchId") String publicMatchId);
}
