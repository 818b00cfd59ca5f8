/*
 * Both calls send the same three query parameters. UserProgramResultsViewModel zips them with the
 * competition data for each perspective, so if either call fails, that whole load fails.
 */
package com.priverix.sportlinked.user.service;

import com.priverix.sportlinked.user.logic.UserProgram;
import com.priverix.sportlinked.user.logic.UserResults;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** A person's program and results; season is "current" or "previous". */
public interface UserProgramService {
    @GET("user/program")
    Single<UserProgram> getUserProgram(@Query("personId") String personId, @Query("domain") String domain, @Query("season") String season);

    @GET("user/results")
    Single<UserResults> getUserResults(@Query("personId") String personId, @Query("domain") String domain, @Query("season") String season);
}
