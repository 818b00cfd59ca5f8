/*
 * Picks, sets up and fills the app's ads on top of DefaultAdvertisingContext. Screen locations map
 * to SportsAd zones, and fillWith hands each ad to a view holder that matches its runtime type.
 * setupAds loads the user and their personal data, may show the cookie wall, then configures and
 * starts the Google Mobile Ads SDK and Teads. adRequest repeats the user and personal-data lookup
 * to build an Ad Manager request. The two builder extensions at the end add age, gender and
 * zip-code targeting, then attach a Teads listener and network extras, so any request built
 * through adRequest carries both.
 */
package com.priverix.sportlinked.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.priverix.sportlinked.ad.model.Ad
import com.priverix.sportlinked.ad.model.AdCellModel
import com.priverix.sportlinked.ad.model.GoogleMobileAd
import com.priverix.sportlinked.ad.model.SportsAd
import com.priverix.sportlinked.ad.viewholder.GoogleMobileAdViewHolder
import com.priverix.sportlinked.ad.viewholder.GoogleMobileAdWithTeadsViewHolder
import com.priverix.sportlinked.ad.viewholder.SportsAdViewHolder
import com.priverix.sportlinked.consentmanager.ConsentManager
import com.priverix.sportlinked.networking.HttpApiCallerFactory
import com.priverix.sportlinked.networking.LoadingPolicy
import com.priverix.sportlinked.person.PersonalDataFragment
import com.priverix.sportlinked.person.datamodel.PersonEntity
import com.priverix.sportlinked.user.logic.UserPersonalData
import com.priverix.sportlinked.user.service.UserPersonalDataService
import com.priverix.sportlinked.user.service.UserService
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tv.teads.adapter.admob.TeadsAdapter
import tv.teads.sdk.AdOpportunityTrackerView
import tv.teads.sdk.AdRatio
import tv.teads.sdk.TeadsMediationSettings
import tv.teads.sdk.mediation.TeadsAdapterListener
import tv.teads.sdk.mediation.TeadsHelper
import java.util.concurrent.TimeUnit

object AdvertisingContext : DefaultAdvertisingContext() {

    override fun fillWith(
        itemView: View,
        ad: Ad?
    ): Single<Boolean> {
        // Each matching ad gets a new view holder around the same itemView; a null ad or any other
        // Ad subtype emits false without touching the view.
        return when (ad) {
            is SportsAd -> {
                SportsAdViewHolder(itemView).fillWith(ad)
            }
            is GoogleMobileAd -> {
                // Every GoogleMobileAd goes to the Teads-capable holder here, never to the plain
                // GoogleMobileAdViewHolder.
                GoogleMobileAdWithTeadsViewHolder(itemView).fillWith(ad)
            }
            else -> Single.just(false)
        }
    }

    override fun adForZone(adZone: String): Ad {
        // The zone string is wrapped as given, with no check against the known zones.
        return SportsAd(adZone)
    }

    /**
     * Only sponsor zones receive clubId, and only TEAM_PLAYERS_SPONSOR also receives publicTeamId,
     * so for every other location those arguments are ignored; any location not listed falls back
     * to the default implementation.
     */
    override fun adFor(location: IAdvertisingContext.Location, clubId: String?, publicTeamId: String?): Ad? {
        return when (location) {
            IAdvertisingContext.Location.TEAM_STANDINGS -> SportsAd("teamstand")
            IAdvertisingContext.Location.STANDINGS -> SportsAd("stand")
            IAdvertisingContext.Location.CLUB_EVENTDETAILS -> SportsAd("clubhoofdsponsor", clubId)
            IAdvertisingContext.Location.CLUB_PROGRAM -> SportsAd("clubpaginaprogramma")
            IAdvertisingContext.Location.CLUB_INFO -> SportsAd("clubpaginaoverzicht")
            IAdvertisingContext.Location.CLUB_INFO_SPONSOR -> SportsAd("clubhoofdsponsor", clubId)
            IAdvertisingContext.Location.CLUB_RESULTS -> SportsAd("clubpaginauitslagen")
            IAdvertisingContext.Location.HOME -> SportsAd("dashboard")
            IAdvertisingContext.Location.TRAINING_DETAILS -> SportsAd("clubhoofdsponsor", clubId)
            // This is the only location that passes a fourth argument, true, with both ids set to
            // null.
            IAdvertisingContext.Location.POST_LOGIN_INTERSTITIAL -> SportsAd("splash", null, null, true)
            IAdvertisingContext.Location.MATCH_RESULT_SUMMARY -> SportsAd("wedstrijddetails")
            IAdvertisingContext.Location.MATCH_RESULT_SUMMARY_CLUBSPONSOR -> SportsAd("clubhoofdsponsor", clubId)
            IAdvertisingContext.Location.VOLUNTEER_TASK_DETAILS -> SportsAd("clubhoofdsponsor", clubId)
            IAdvertisingContext.Location.USER_RESULTS -> SportsAd("uitslagen")
            IAdvertisingContext.Location.USER_PROGRAM -> SportsAd("programma")
            IAdvertisingContext.Location.TEAM_RESULTS -> SportsAd("teampaginauitslagen")
            IAdvertisingContext.Location.TEAM_PLAYERS -> SportsAd("team")
            IAdvertisingContext.Location.TEAM_PLAYERS_SPONSOR -> SportsAd("teamsponsor", clubId, publicTeamId)
            IAdvertisingContext.Location.TEAM_PLAYERS_CLUB_SPONSOR -> SportsAd("clubhoofdsponsor", clubId)
            IAdvertisingContext.Location.TEAM_PROGRAM -> SportsAd("teampaginaprogramma")
            IAdvertisingContext.Location.MATCH_DETAILS_OFFICIALS -> SportsAd("wedstrijddetails")
            IAdvertisingContext.Location.MATCH_DETAILS_TRANSPORT -> SportsAd("wedstrijddetailsvervoer")
            IAdvertisingContext.Location.MATCH_DETAILS_LOCATION -> SportsAd("wedstrijddetails")
            IAdvertisingContext.Location.MATCH_DETAILS_PRESENCE -> SportsAd("mijnteamaanwezigheid")
            IAdvertisingContext.Location.MEDIA -> SportsAd("foto")
            else -> super.adFor(location, clubId, publicTeamId)
        }
    }

    /**
     * The user comes from cache or refresh on an io thread, then personal data, then the cookie
     * wall, then SDK configuration; a failed user or personal-data call fails the Completable,
     * while a cookie-wall error is swallowed so setup still continues with the same data.
     */
    override fun setupAds(context: Context): Completable {
        return HttpApiCallerFactory.entity(context, LoadingPolicy.cachedOrRefresh()).create(UserService::class.java)
            .user
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { user ->
                val strategy = PersonalDataFragment.UserPersonalDataStrategy(user)
                HttpApiCallerFactory.entity(context, true).create(UserPersonalDataService::class.java)
                    .getUserPersonalData(strategy.domain, strategy.personId)
                    .subscribeOn(Schedulers.io())
            }.flatMap { userPersonalData ->
                ConsentManager.showCookieWallIfNeeded(context, userPersonalData)
                    .toSingleDefault(userPersonalData)
                    .onErrorReturnItem(userPersonalData)
            }.flatMapCompletable {
                // Completes only from the MobileAds.initialize callback, after Teads is
                // initialized; if that callback has not arrived within 10 seconds, timeout makes
                // the Completable fail.
                Completable.create { emitter ->
                    MobileAds.getRequestConfiguration().toBuilder().apply {
                        // An age equal to the threshold already counts as under the age of
                        // consent, because the comparison is inclusive.
                        setTagForUnderAgeOfConsent(
                            if (it.age <= UserPersonalData.underAgeThreshold) RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
                            else RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
                        )
                        // The G content rating is set for every user, whatever their age.
                        setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                    }.build().let {
                        // The configuration is applied before initialize, so it is in place when
                        // the SDK starts.
                        MobileAds.setRequestConfiguration(it)
                    }
                    MobileAds.initialize(context) {
                        TeadsHelper.initialize()
                        emitter.onComplete()
                    }
                }.timeout(10, TimeUnit.SECONDS)
            }
    }

    override fun showConsentForm(context: Context): Single<Boolean> {
        // The form is launched without waiting for a result, so the Single emits true at once,
        // whatever the user picks.
        ConsentManager.showConsentForm(context, null)
        return Single.just(true)
    }

    override fun adCellsForZone(adZone: String): Array<AdCellModel> {
        // Always a single cell for the zone; the number and flag are passed through unchanged.
        return arrayOf(
            AdCellModel(SportsAd(adZone), 2, true)
        )
    }

    fun adRequest(
        context: Context,
        adView: AdManagerAdView,
        adViewHolder: GoogleMobileAdViewHolder,
    ): Single<AdRequest> {
        // Unlike setupAds there is no observeOn here, so the AdRequest is emitted on whichever
        // thread delivers the personal data, and callers that touch adView must switch threads
        // themselves.
        return HttpApiCallerFactory.entity(context, true).create(UserService::class.java)
            .user
            .subscribeOn(Schedulers.io())
            .flatMap { user ->
                val strategy = PersonalDataFragment.UserPersonalDataStrategy(user)
                HttpApiCallerFactory.entity(context, true).create(UserPersonalDataService::class.java)
                    .getUserPersonalData(strategy.domain, strategy.personId)
                    .subscribeOn(Schedulers.io())
                    .map { userPersonalData ->
                        AdManagerAdRequest.Builder()
                            .setPublisherProvidedId(user.publicUserId)
                            .setupTargeting(userPersonalData)
                            .setupTeads(adView, adViewHolder)
                            .build()
                    }
            }
    }
}

fun AdManagerAdRequest.Builder.setupTargeting(personalData: UserPersonalData): AdManagerAdRequest.Builder = apply {
    // Ages fall into buckets, for example 17 gives 0-18, 30 gives 25-49 and 60 gives 50-100; any
    // age outside 0..49, negatives included, lands in 50-100.
    addCustomTargeting(
        "age",
        if (personalData.age in 0..18) "0-18"
        else if (personalData.age in 19..24) "19-24"
        else if (personalData.age in 25..49) "25-49"
        else "50-100"
    )
    addCustomTargeting(
        "gender",
        when (personalData.person.gender) {
            PersonEntity.Gender.Female -> "f"
            PersonEntity.Gender.Male -> "m"
            else -> "na"
        }
    )
    // A zip code is sent only when it has at least four characters, cut to the first four; for
    // example 1234AB sends 1234, while a null or three-character code adds no zipcode key.
    if ((personalData.address.zipCode?.length ?: 0) >= 4) {
        addCustomTargeting(
            "zipcode",
            personalData.address.zipCode?.substring(0, 4)
        )
    }
}

/**
 * Registers a Teads listener and passes its key through the mediation extras, so the Teads adapter
 * can route ratio updates back to this listener.
 */
fun AdManagerAdRequest.Builder.setupTeads(adView: ViewGroup, adViewHolder: GoogleMobileAdViewHolder): AdManagerAdRequest.Builder = apply {
    val listener = object : TeadsAdapterListener {
        override fun onRatioUpdated(adRatio: AdRatio) {
            // Once laid out, set the ad view's height from the ratio and its measured width
            adView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the height is set
                    // once for each ratio update rather than on every later layout.
                    adView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    val params = adView.layoutParams
                    // The height is computed from the width measured in that layout pass, which
                    // keeps the view at the ad's aspect ratio.
                    params.height = adRatio.calculateHeight(adView.measuredWidth)
                    adView.layoutParams = params
                }
            })
        }

        override fun adOpportunityTrackerView(trackerView: AdOpportunityTrackerView) {
        }
    }
    // The key returned here is what setMediationListenerKey later puts in the bundle, linking the
    // adapter's callbacks to this listener.
    val key = TeadsHelper.attachListener(listener)
    // Only the Teads view holder keeps a reference to the listener; a plain
    // GoogleMobileAdViewHolder gets nothing.
    if (adViewHolder is GoogleMobileAdWithTeadsViewHolder) {
        adViewHolder.listener = listener
    }
    val networkExtrasBundle = TeadsMediationSettings.Builder()
        .pageSlotUrl("https://sports.example")
        .setMediationListenerKey(key)
        .build()
        .toBundle()
    // Every request built through this extension is tagged with teads=true.
    addCustomTargeting("teads", "true")
    addNetworkExtrasBundle(TeadsAdapter::class.java, networkExtrasBundle)
}
