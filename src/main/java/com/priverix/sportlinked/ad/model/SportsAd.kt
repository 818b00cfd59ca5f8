/*
 * Describes a banner loaded from a web endpoint for a zone, optionally scoped to a club and a
 * team. loadUrl fetches the current user through the cached-or-refresh API caller and turns its
 * public id into the banner URL via buildUrl. When loading that URL returns HTTP 500,
 * alternativeAdOnError reads an ad unit id from the response headers and returns a GoogleMobileAd
 * to show instead; for any other status, or without such a header, it returns null.
 */
package com.priverix.sportlinked.ad.model

import android.content.Context
import android.text.TextUtils
import android.webkit.WebResourceResponse

import com.priverix.sportlinked.featuretoggle.FeatureToggle
import com.priverix.sportlinked.networking.HttpApiCallerFactory
import com.priverix.sportlinked.networking.LoadingPolicy
import com.priverix.sportlinked.user.service.UserService
import com.google.android.gms.ads.AdSize

import io.reactivex.Single

class SportsAd(private val zone: String,
                private val clubId: String? = null,
                private val publicTeamId: String? = null,
                val isSplash: Boolean = false) : Ad {

    fun alternativeAdOnError(context: Context, errorResponse: WebResourceResponse): Ad? {
        val responseHeaders = errorResponse.responseHeaders
        val errorCode = errorResponse.statusCode
        var currentAd: GoogleMobileAd? = null
        when (errorCode) {
            500 -> {
                // Only these two exact header spellings are checked, lowercase first; a header key
                // in any other casing yields null and so no fallback ad.
                val currentAdUnitId = if (responseHeaders.containsKey("x-adunitid")) {
                    responseHeaders["x-adunitid"]
                } else if (responseHeaders.containsKey("X-AdUnitId")) {
                    responseHeaders["X-AdUnitId"]
                } else {
                    null
                }

                if (currentAdUnitId != null) {
                    // The two team page zones get an extra 300x600 size, but only while the
                    // ADSIZE_TRY_OUT toggle is enabled; every other case gets the seven smaller
                    // sizes.
                    currentAd = if ((zone == "teampaginaprogramma" || zone == "teampaginauitslagen") && FeatureToggle.ADSIZE_TRY_OUT.isEnabled()) {
                        GoogleMobileAd(currentAdUnitId,
                                       AdSize(320, 250),
                                       AdSize(300, 250),
                                       AdSize(320, 240),
                                       AdSize(320, 100),
                                       AdSize(300, 100),
                                       AdSize(320, 50),
                                       AdSize(300, 50),
                                       AdSize(300, 600))
                    } else {
                        GoogleMobileAd(currentAdUnitId,
                                       AdSize(320, 250),
                                       AdSize(300, 250),
                                       AdSize(320, 240),
                                       AdSize(320, 100),
                                       AdSize(300, 100),
                                       AdSize(320, 50),
                                       AdSize(300, 50))
                    }
                }
            }
        }
        return currentAd
    }

    fun buildUrl(userId: String): String {
        var url = "https://appapi2.sportsads.nl/getBanner/$userId/"

        // Null or empty clubId and publicTeamId are left out of the path; for example user u1,
        // club c2 and zone z give .../getBanner/u1/c2/z/android, and team t3 adds /t3 at the end.
        if (!TextUtils.isEmpty(clubId)) {
            url += "$clubId/"
        }
        url += "$zone/android"

        if (!TextUtils.isEmpty(publicTeamId)) {
            url += "/$publicTeamId"
        }

        return url
    }

    fun loadUrl(context: Context): Single<String> {
        return HttpApiCallerFactory.entity(context, LoadingPolicy.cachedOrRefresh())
            .create(UserService::class.java)
            .getUser()
            .map { buildUrl(it.publicUserId) }
    }

    companion object {
        private const val serialVersionUID = 1624363496000488152L
    }
}
