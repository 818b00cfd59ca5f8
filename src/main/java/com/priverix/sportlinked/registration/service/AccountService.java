/*
 * Retrofit API that posts an Account as the JSON body to "account" and emits the reply, parsed as
 * an Account, as one Single.
 */
package com.priverix.sportlinked.registration.service;

import com.priverix.sportlinked.registration.logic.Account;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountService {
    @POST("account")
    Single<Account> insertAccount(@Body Account body);
}
