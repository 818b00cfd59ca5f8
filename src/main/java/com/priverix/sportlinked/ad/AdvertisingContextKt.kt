@file:JvmName("AdvertisingContextKt")

package com.priverix.sportlinked.ad

import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.priverix.sportlinked.ad.viewholder.GoogleMobileAdViewHolder
import com.priverix.sportlinked.ad.viewholder.GoogleMobileAdWithTeadsViewHolder
import com.priverix.sportlinked.person.datamodel.PersonEntity
import com.priverix.sportlinked.user.logic.UserPersonalData
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import tv.teads.adapter.admob.TeadsAdapter
import tv.teads.sdk.AdOpportunityTrackerView
import tv.teads.sdk.AdRatio
import tv.teads.sdk.TeadsMediationSettings
import tv.teads.sdk.mediation.TeadsAdapterListener
import tv.teads.sdk.mediation.TeadsHelper

/**
 * Ages outside 0..49 fall to "50-100", negative ages included. For example, 30 gives "25-49" and
 * -1 gives "50-100".
 */
fun AdManagerAdRequest.Builder.setupTargeting(personalData: UserPersonalData): AdManagerAdRequest.Builder = apply {
    addCustomTargeting(
        "age",
        if (personalData.age in 0..18) "0-18"
        else if (personalData.age in 19..24) "19-24"
        else if (personalData.age in 25..49) "25-49"
        else "50-100"
    )
    // Any gender other than Female or Male, null included, is sent as "na".
    addCustomTargeting(
        "gender",
        when (personalData.person.gender) {
            PersonEntity.Gender.Female -> "f"
            PersonEntity.Gender.Male -> "m"
            else -> "na"
        }
    )
    // Only the first four characters are sent, so "1234AB" becomes "1234". A null zip code, or one
    // shorter than four characters, adds no zipcode key.
    if ((personalData.address.zipCode?.length ?: 0) >= 4) {
        addCustomTargeting(
            "zipcode",
            personalData.address.zipCode?.substring(0, 4)
        )
    }
}

fun AdManagerAdRequest.Builder.setupTeads(adView: ViewGroup, adViewHolder: GoogleMobileAdViewHolder): AdManagerAdRequest.Builder = apply {
    val listener = object : TeadsAdapterListener {
        override fun onRatioUpdated(adRatio: AdRatio) {
            // Once laid out, set the ad view's height from the ratio and its measured width
            adView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so each ratio update sets the height on
                    // one layout pass and not on every later one.
                    adView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val params = adView.layoutParams
                    params.height = adRatio.calculateHeight(adView.measuredWidth)
                    adView.layoutParams = params
                }
            })
        }

        override fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView) {
        }
    }
    // The key links this listener to the mediation settings below. The Teads-capable holder also
    // keeps a reference to the listener.
    val key = TeadsHelper.attachListener(listener)
    if (adViewHolder is GoogleMobileAdWithTeadsViewHolder) {
        adViewHolder.listener = listener
    }
    val networkExtrasBundle = TeadsMediationSettings.Builder()
        .pageSlotUrl("https://sports.example")
        .setMediationListenerKey(key)
        .build()
        .toBundle()
    addCustomTargeting("teads", "true")
    addNetworkExtrasBundle(TeadsAdapter::class.java, networkExtrasBundle)
}
