package com.priverix.sportlinked.ad.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.priverix.sportlinked.R
import com.priverix.sportlinked.ad.AdvertisingContext
import com.priverix.sportlinked.ad.model.Ad
import com.priverix.sportlinked.ad.model.SportsAd
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shows a sports ad: its banner page in the item view's WebView. When the banner server answers
 * with an error, the WebView is hidden and the alternative ad that the error names, if any, is
 * shown instead.
 */
class SportsAdViewHolder(val itemView: View) {

    fun fillWith(ad: SportsAd): Single<Boolean> {
        return fillWith(ad.loadUrl(itemView.context)) { ad.alternativeAdOnError(itemView.context, it) }
    }

    /** Emits true once the banner page has loaded, else whether the alternative ad is shown. */
    @SuppressLint("SetJavaScriptEnabled")
    fun fillWith(url: Single<String>, alternativeAdOnError: (WebResourceResponse) -> Ad?): Single<Boolean> {
        val webView = itemView.findViewById<WebView>(R.id.sports_ad)
        return url
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { bannerUrl ->
                Single.create<Boolean> { emitter ->
                    webView.settings.javaScriptEnabled = true
                    webView.webViewClient = object : WebViewClient() {
                        var failed = false

                        override fun onPageFinished(view: WebView, url: String) {
                            if (!failed) emitter.onSuccess(true)
                        }

                        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                            if (failed || !request.isForMainFrame) return
                            failed = true
                            webView.visibility = View.GONE
                            val alternativeAd = alternativeAdOnError(errorResponse)
                            if (alternativeAd == null) {
                                emitter.onSuccess(false)
                            } else {
                                emitter.setDisposable(AdvertisingContext.fillWith(itemView, alternativeAd)
                                    .subscribe({ emitter.onSuccess(it) }, { emitter.onSuccess(false) }))
                            }
                        }
                    }
                    webView.visibility = View.VISIBLE
                    webView.loadUrl(bannerUrl)
                }
            }
    }
}
