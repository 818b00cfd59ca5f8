/*
 * Retrofit call that GETs user/homecontent with no parameters and emits the parsed UserHomeContent
 * once.
 */
package com.priverix.sportlinked.user.homecontent.service;

import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;

import io.reactivex.Single;
import retrofit2.http.GET;

public interface UserHomeContentService {
    @GET("user/homecontent")
    Single<UserHomeContent> getUserHomeContent();
}
