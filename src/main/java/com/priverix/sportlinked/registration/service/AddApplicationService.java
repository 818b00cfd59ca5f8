/*
 * Retrofit API that posts an AddApplication to "account/addapplication" and emits the parsed reply
 * of the same type as a single value.
 */
package com.priverix.sportlinked.registration.service;

import com.priverix.sportlinked.registration.logic.AddApplication;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AddApplicationService {
    @POST("account/addapplication")
    Single<AddApplication> insertAddApplication(@Body AddApplication body);
}
