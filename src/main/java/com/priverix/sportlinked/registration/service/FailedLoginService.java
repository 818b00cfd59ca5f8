/*
 * Retrofit API that posts a FailedLogin to "account/failedlogin" and emits the parsed reply of the
 * same type as a single value.
 */
package com.priverix.sportlinked.registration.service;

import com.priverix.sportlinked.registration.logic.FailedLogin;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FailedLoginService {
    @POST("account/failedlogin")
    Single<FailedLogin> insertFailedLogin(@Body FailedLogin body);
}
