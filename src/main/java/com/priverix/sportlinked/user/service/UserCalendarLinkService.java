/*
 * Retrofit call that GETs user/calendarlink with no parameters and emits one UserCalendarLink.
 */
package com.priverix.sportlinked.user.service;

import com.priverix.sportlinked.user.logic.UserCalendarLink;

import io.reactivex.Single;
import retrofit2.http.GET;

public interface UserCalendarLinkService {
    @GET("user/calendarlink")
    Single<UserCalendarLink> getUserCalendarLink();
}
