package com.priverix.sportlinked.user.service;

import com.priverix.sportlinked.user.logic.UserCompetitionData;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserCompetitionDataService {
    @GET("user/competitiondata")
    Single<UserCompetitionData> getUserCompetitionData(@Query("personId") String personId);

    /** history: include past seasons; season: only that season, or all when null. */
    @GET("user/competitiondata")
    Single<UserCompetitionData> getUserCompetitionData(@Query("personId") String personId, @Query("history") Boolean history, @Query("season") String season);
}
