/*
 * Retrofit GET that fetches a match's MatchVideoAnnotationToken by publicMatchId; the Single emits
 * the parsed token once or fails.
 */
package com.priverix.sportlinked.match.service;

import com.priverix.sportlinked.match.logic.MatchVideoAnnotationToken;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MatchVideoAnnotationTokenService {
    @GET("match/videoannotationtoken")
    Single<MatchVideoAnnotationToken> getMatchVideoAnnotationToken(@Query("publicMatchId") String publicMatchId);
}
