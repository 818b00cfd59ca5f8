/*
 * Retrofit API that posts a RequestNewPassword body to "account/requestnewpassword" and emits the
 * reply, parsed as the same type, as a single value.
 */
package com.priverix.sportlinked.registration.service;

import com.priverix.sportlinked.registration.logic.RequestNewPassword;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RequestNewPasswordService {
    @POST("account/requestnewpassword")
    Single<RequestNewPassword> insertRequestNewPassword(@Body RequestNewPassword body);
}
