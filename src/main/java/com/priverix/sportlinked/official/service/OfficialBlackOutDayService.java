/*
 * Retrofit calls that add or remove an official's blackout period at "official/blackoutday". Both
 * pass person, start, end and info as query parameters. Adding also sends the period as the JSON
 * body and gets the stored period back.
 */
package com.priverix.sportlinked.official.service;

import com.priverix.sportlinked.official.logic.OfficialBlackOutDay;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OfficialBlackOutDayService {
	@POST("official/blackoutday")
	Single<OfficialBlackOutDay> insertOfficialBlackOutDay(@Query("personId") String personId, @Query("startDateTime") String startDateTime,
			@Query("endDateTime") String endDateTime, @Query("info") String info, @Body OfficialBlackOutDay day);

	@DELETE("official/blackoutday")
	Completable removeOfficialBlackOutDay(@Query("personId") String personId, @Query("startDateTime") String startDateTime,
			@Query("endDateTime") String endDateTime, @Query("info") String info);
}
