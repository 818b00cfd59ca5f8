/*
 * Retrofit endpoint: GET pool/videochannels with the pool id as the poolId query parameter,
 * delivered as a single RxJava result.
 */
package com.priverix.sportlinked.pool.service;

import com.priverix.sportlinked.pool.logic.PoolVideoChannels;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PoolVideoChannelsService {
    @GET("pool/videochannels")
    Single<PoolVideoChannels> getPoolVideoChannels(@Query("poolId") String poolId);
}
