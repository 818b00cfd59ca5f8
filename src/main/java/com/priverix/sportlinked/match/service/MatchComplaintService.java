/*
 * Retrofit endpoint that POSTs a match complaint as the JSON body and emits the complaint the
 * server returns, once.
 */
package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchComplaint;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MatchComplaintService {
    @POST("match/complaint")
    Single<MatchComplaint> sendMatchComplaint(@Body MatchComplaint complaint);
}
