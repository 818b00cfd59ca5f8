/*
 * Retrofit GET and POST on one match's photos, both addressed by publicMatchId and both answered
 * with a MatchPhotos.
 */
package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchPhotoUpload;
import com.priverix.sportlinked.match.logic.MatchPhotos;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** A match's photos; a photo sent is added to them. */
public interface MatchPhotosService {
    @GET("match/photos")
    Single<MatchPhotos> getMatchPhotos(@Query("publicMatchId") String publicMatchId);

    /**
     * Uploads one photo as the JSON body; the Single emits a MatchPhotos, the same type the GET
     * returns.
     */
    @POST("match/photos")
    Single<MatchPhotos> addMatchPhoto(@Query("publicMatchId") String publicMatchId, @Body MatchPhotoUpload photo);
}
