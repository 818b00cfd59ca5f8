/*
 * Shows a club sponsor image in a list item, or hides the sponsor view and any sponsor header when
 * there is no image. A failed image load becomes an empty Image, so the returned Single always
 * succeeds.
 */
package com.priverix.sportlinked.ad.viewholder

import android.view.View
import com.priverix.sportlinked.R
import com.priverix.sportlinked.ad.model.SportlinkClubAd
import com.priverix.sportlinked.image.logic.Image
import com.priverix.sportlinked.util.viewholder.ImageViewHolder
import io.reactivex.Single

class SponsorAdViewHolder(val itemView: View) {
    fun fillWith(ad: SportlinkClubAd): Single<Boolean> {
        return ad.image(itemView.context)
            .onErrorReturnItem(Image("", ""))
            .doOnSuccess { image ->
                if (image.bucket.isEmpty() && image.hash.isEmpty()) {
                    itemView.findViewById<View>(R.id.sponsor).visibility = View.GONE
                    // The header is searched from the root view and may not exist, so it is
                    // changed only when found.
                    if (itemView.rootView.findViewById<View>(R.id.ad_sponsor_header) != null) {
                        itemView.rootView.findViewById<View>(R.id.ad_sponsor_header).visibility = View.GONE
                    }
                } else {
                    showImage(image)
                }
            }
            .map { it.bucket.isNotEmpty() && it.hash.isNotEmpty() }
    }

    fun showImage(image: Image) {
        itemView.visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.sponsor).visibility = View.VISIBLE
        if (itemView.rootView.findViewById<View>(R.id.ad_sponsor_header) != null) {
            itemView.rootView.findViewById<View>(R.id.ad_sponsor_header).visibility = View.VISIBLE
        }

        ImageViewHolder(itemView.findViewById(R.id.sponsor))
            .fillWith { image }
    }
}
