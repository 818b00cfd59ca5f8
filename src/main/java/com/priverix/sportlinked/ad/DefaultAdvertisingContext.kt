package com.priverix.sportlinked.ad

import android.content.Context
import android.view.View
import com.priverix.sportlinked.ad.model.Ad
import com.priverix.sportlinked.ad.model.AdCellModel
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The defaults of an app's ad policy: no location has an ad, nothing is filled and there is
 * nothing to set up. A location's ad cells are its ad at the given position.
 */
abstract class DefaultAdvertisingContext : IAdvertisingContext {

    override fun fillWith(itemView: View, ad: Ad?): Single<Boolean> = Single.just(false)

    override fun adFor(location: IAdvertisingContext.Location, clubId: String?, publicTeamId: String?): Ad? = null

    override fun adCellsForPosition(location: IAdvertisingContext.Location, clubId: String?, publicTeamId: String?, position: Int): Array<AdCellModel> {
        val ad = adFor(location, clubId, publicTeamId) ?: return emptyArray()
        return arrayOf(AdCellModel(ad, position, false))
    }

    override fun adCellsForZone(adZone: String): Array<AdCellModel> = emptyArray()

    override fun setupAds(context: Context): Completable = Completable.complete()

    override fun showConsentForm(context: Context): Single<Boolean> = Single.just(false)
}
