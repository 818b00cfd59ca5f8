/*
 * Retrofit calls on user. GET emits the current User; PUT sends a User as the JSON body and emits
 * the User the server returns.
 */
package com.priverix.sportlinked.user.service;

import com.priverix.sportlinked.user.logic.User;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface UserService {
    @GET("user")
    Single<User> getUser();

    @PUT("user")
    Single<User> updateUser(@Body User user);
}
