/*
 * Retrofit service that gets the image at a full URL as a Bitmap.
 */
package com.priverix.sportlinked.image.service;

import android.graphics.Bitmap;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface BitmapService {
    @GET
    Single<Bitmap> getImage(@Url String url);
}
