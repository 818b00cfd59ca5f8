package com.priverix.sportlinked.ad

import android.content.Context
import android.view.View
import com.priverix.sportlinked.ad.model.Ad
import com.priverix.sportlinked.ad.model.AdCellModel
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Which ad the app shows where, how an ad fills a view, and the ad SDKs' setup.
 */
interface IAdvertisingContext {

    /** The places in the app that show an ad. */
    enum class Location {
        TEAM_STANDINGS,
        STANDINGS,
        CLUB_EVENTDETAILS,
        CLUB_PROGRAM,
        CLUB_INFO,
        CLUB_INFO_SPONSOR,
        CLUB_RESULTS,
        HOME,
        TRAINING_DETAILS,
        POST_LOGIN_INTERSTITIAL,
        MATCH_RESULT_SUMMARY,
        MATCH_RESULT_SUMMARY_CLUBSPONSOR,
        VOLUNTEER_TASK_DETAILS,
        USER_RESULTS,
        USER_PROGRAM,
        TEAM_RESULTS,
        TEAM_PLAYERS,
        TEAM_PLAYERS_SPONSOR,
        TEAM_PLAYERS_CLUB_SPONSOR,
        TEAM_PROGRAM,
        MATCH_DETAILS_OFFICIALS,
        MATCH_DETAILS_TRANSPORT,
        MATCH_DETAILS_LOCATION,
        MATCH_DETAILS_PRESENCE,
        MEDIA,
    }

    /** Shows the ad in the item view; emits whether an ad is shown. */
    fun fillWith(itemView: View, ad: Ad?): Single<Boolean>

    fun adForZone(adZone: String): Ad

    /** The ad of a location, or null when it shows none. */
    fun adFor(location: Location, clubId: String?, publicTeamId: String?): Ad?

    /** The ad cells of a list: the location's ad at the given list position. */
    fun adCellsForPosition(location: Location, clubId: String?, publicTeamId: String?, position: Int): Array<AdCellModel>

    fun adCellsForZone(adZone: String): Array<AdCellModel>

    fun setupAds(context: Context): Completable

    fun showConsentForm(context: Context): Single<Boolean>
}
