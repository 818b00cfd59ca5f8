/*
 * Retrofit endpoint: GET person/videochannels with the person id as the personId query parameter,
 * delivered as a single RxJava result.
 */
package com.priverix.sportlinked.person.service;

import com.priverix.sportlinked.person.logic.PersonVideoChannels;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PersonVideoChannelsService {
    @GET("person/videochannels")
    Single<PersonVideoChannels> getPersonVideoChannels(@Query("personId") String personId);
}
