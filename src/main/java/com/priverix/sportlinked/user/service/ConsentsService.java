/*
 * Retrofit calls on user/consents for one person. GET reads their Consents; PUT sends a changed
 * Consents as the JSON body and emits the Consents the server returns.
 */
package com.priverix.sportlinked.user.service;

import com.priverix.sportlinked.user.logic.Consents;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ConsentsService {
    @GET("user/consents")
    Single<Consents> getConsents(@Query("personId") String personId);

    @PUT("user/consents")
    Single<Consents> updateConsents(@Query("personId") String personId, @Body Consents consents);
}
