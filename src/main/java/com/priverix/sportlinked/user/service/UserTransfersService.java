/*
 * Retrofit call that GETs user/transfers with domain and personId as query parameters and emits
 * the parsed UserTransfers once.
 */
package com.priverix.sportlinked.user.service;

import com.priverix.sportlinked.user.logic.UserTransfers;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserTransfersService {
    @GET("user/transfers")
    Single<UserTransfers> getUserTransfers(@Query("domain") String domain, @Query("personId") String personId);
}
