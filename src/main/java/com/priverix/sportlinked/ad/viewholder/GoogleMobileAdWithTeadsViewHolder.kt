package com.priverix.sportlinked.ad.viewholder

import android.view.View
import tv.teads.sdk.mediation.TeadsAdapterListener

/**
 * Google mobile ad view holder that also holds a Teads adapter listener.
 */
class GoogleMobileAdWithTeadsViewHolder(
    itemView: View,
) : GoogleMobileAdViewHolder(itemView) {
    /**
     * Null until a caller sets it; this class never assigns it.
     */
    var listener: TeadsAdapterListener? = null
}
