/*
 * Holds a Google ad unit id together with the banner sizes it may fill, copied from the vararg
 * into a list.
 */
package com.priverix.sportlinked.ad.model

import com.google.android.gms.ads.AdSize

class GoogleMobileAd(val adUnitId: String, vararg adSizes: AdSize) : Ad {

    val adSizes: List<AdSize>

    init {
        this.adSizes = adSizes.toList()
    }

    companion object {
        private const val serialVersionUID = 1624363496000488152L
    }
}
