/*
 * Retrofit API that sends a form-encoded POST to "token" with the grant type, user name, password,
 * client id and client secret as form fields, and emits the parsed Token.
 */
package com.priverix.sportlinked.setup;

import com.priverix.sportlinked.networking.Token;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TokenService {
    @FormUrlEncoded
    @POST("token")
    Single<Token> login(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password,
                        @Field("client_id") String clientId, @Field("client_secret") String clientSecret);
}
