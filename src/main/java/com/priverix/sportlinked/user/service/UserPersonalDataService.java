/*
 * Retrofit call that GETs user/personaldata with domain and personId as query parameters and emits
 * the parsed UserPersonalData once.
 */
package com.priverix.sportlinked.user.service;

import com.priverix.sportlinked.user.logic.UserPersonalData;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserPersonalDataService {
    @GET("user/personaldata")
    Single<UserPersonalData> getUserPersonalData(@Query("domain") String domain, @Query("personId") String personId);
}
