/*
 * Loads an Ad Manager banner into a list item and reports the result as a Single. fillWith puts a
 * fresh AdManagerAdView into the item's container and sets its unit id and sizes. It then waits
 * for AdvertisingContext.adRequest and, on the main thread, attaches listeners and calls loadAd.
 * The Single succeeds with true on load and fails with GoogleAdError otherwise, and a "collapse"
 * app event hides the container again.
 */
package com.priverix.sportlinked.ad.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import com.priverix.sportlinked.R
import com.priverix.sportlinked.ad.AdvertisingContext
import com.priverix.sportlinked.ad.model.GoogleMobileAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AppEventListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.logging.Logger

open class GoogleMobileAdViewHolder(val itemView: View) {
    companion object {
        val LOGGER: Logger = Logger.getLogger(GoogleMobileAdViewHolder::class.simpleName ?: "")
    }

    /**
     * Wraps the SDK's AdError so a load failure can pass through the Single's error channel, which
     * accepts only Throwables.
     */
    class GoogleAdError(val error: AdError) : Exception()

    @SuppressLint("CheckResult")
    open fun fillWith(viewModel: GoogleMobileAd): Single<Boolean> {
        val view = AdManagerAdView(itemView.context)
        val container =
            itemView
                .findViewById<LinearLayout>(R.id.google_mobile_ad_container)
                .apply {
                    // Clearing first keeps rebinding from stacking ad views, and the ad view it
                    // replaces is destroyed; the container stays hidden until onAdLoaded shows it.
                    (getChildAt(0) as? AdManagerAdView)?.destroy()
                    removeAllViews()
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad spans the container's
                    // width and takes its height from the creative.
                    addView(view, LinearLayout.LayoutParams(-1, -2))
                    visibility = View.GONE
                }

        view.adUnitId = viewModel.adUnitId
        view.setAdSizes(*viewModel.adSizes.toTypedArray())
        return AdvertisingContext
            .adRequest(itemView.context, view, this)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                Single.create<Boolean> { emitter ->
                    view.adListener =
                        object : AdListener() {
                            override fun onAdFailedToLoad(error: LoadAdError) {
                                // Checking that the context is still valid.
                                if (itemView.context == null) return
                                super.onAdFailedToLoad(error)
                                emitter.onError(
                                    GoogleAdError(
                                        error,
                                    ),
                                )
                            }

                            override fun onAdLoaded() {
                                // Checking that the context is still valid.
                                if (itemView.context == null) return
                                super.onAdLoaded()
                                container.visibility = View.VISIBLE
                                emitter.onSuccess(true)
                            }
                        }

                    view.appEventListener =
                        AppEventListener { name, info ->
                            if (name == "collapse" && info == "true" && container.context != null) {
                                container.visibility = View.GONE
                            }
                        }

                    // Listeners are attached before loadAd so no callback is missed.
                    view.loadAd(it)
                }
            }
    }
}
