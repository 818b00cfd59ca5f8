/*
 * Exercises the ad setup that runs after login: the global MobileAds request configuration it
 * writes, the consent form it waits on, the zone mapped to each screen location, and how an ad
 * zone fills itself. Each login goes through logInFresh, which first clears that configuration, so
 * adsSetUp turns true only once this login's setup has written a G rating. Zones are FrameLayouts
 * attached to the activity's content and wrapped in an AdViewHolder. The tests then poll with
 * waitUntil until a banner, a Google ad or a sponsor image appears, or until the zone goes GONE.
 */
package com.priverix.sportlinked.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.ump.UserMessagingPlatform;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.ad.helper.SportlinkClubAd;
import com.priverix.sportlinked.ad.model.AdCellModel;
import com.priverix.sportlinked.ad.model.SportsAd;
import com.priverix.sportlinked.ad.viewholder.AdViewHolder;
import com.priverix.sportlinked.ad.viewholder.GoogleMobileAdWithTeadsViewHolder;
import com.priverix.sportlinked.ad.viewmodel.AdViewModel;
import com.priverix.sportlinked.consentmanager.ConsentManager;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.user.logic.UserPersonalData;

import org.junit.Test;

import io.reactivex.observers.TestObserver;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

public class AdsTest extends AppTestCase {
    /**
     * Base of every sports-ad banner URL, which buildUrl extends with a user segment and the
     * location's zone path. For example, "u" with "stand/android" gives BANNERS +
     * "u/stand/android".
     */
    private static final String BANNERS = "https://appapi2.sportsads.nl/getBanner/";

    /**
     * The request configuration is static and outlives a test, so it is reset to an empty builder
     * first. Otherwise a previous test's G rating would make adsSetUp true before this login's
     * setup has run.
     */
    private static NavigationActivity logInFresh(String email) {
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        Activity main = logIn(email);
        assertTrue(main instanceof NavigationActivity);
        return (NavigationActivity) main;
    }

    /**
     * A max ad content rating of G serves as the sign that ad setup has finished; after
     * logInFresh's reset it stays false until that rating is written again.
     */
    private static boolean adsSetUp() {
        return RequestConfiguration.MAX_AD_CONTENT_RATING_G.equals(MobileAds.getRequestConfiguration().getMaxAdContentRating());
    }

    /**
     * Attaches a fresh FrameLayout to the activity's content view so the zone is part of the shown
     * window, then wraps it in an AdViewHolder for fillWith.
     */
    private static AdViewHolder adZone(Activity activity) {
        FrameLayout zone = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(R.id.content)).addView(zone);
        return AdViewHolder.create(zone);
    }

    /**
     * With consent not required, login must finish ad setup without showing any dialog and must
     * tag the account as not under the age of consent.
     */
    @Test
    public void logInSetsUpAdsForAnAdultWithoutConsentForm() {
        logInFresh("main@example.nl");
        waitUntil(AdsTest::adsSetUp);
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE, MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void setupWaitsForTheRequiredConsentFormAndTagsAFifteenYearOldAsUnderAge() throws Exception {
        // The required-consent flag stays set across tests, which is why the finally block turns
        // it off again even when an assertion fails.
        UserMessagingPlatform.setConsentRequired(true);
        try {
            ConsentManager.INSTANCE.requestConsent(new Activity(), new UserPersonalData()); // clears an earlier test's handled cookie wall
            NavigationActivity main = logInFresh("junior@example.nl");
            // Setup must still be pending while the form shows; clicking its positive button is
            // what lets it complete.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            screenshot(main, "ad-consent-form");
            assertTrue(!adsSetUp());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(AdsTest::adsSetUp);
            assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());

            // answered once: a later setup asks no more
            ShadowAlertDialog.reset();
            // A second setupAds, run after ShadowAlertDialog.reset, must complete with no dialog
            // at all, so the answer already given is reused.
            TestObserver<Void> again = AdvertisingContext.INSTANCE.setupAds(main).test();
            waitUntil(() -> again.isTerminated());
            again.assertComplete();
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            UserMessagingPlatform.setConsentRequired(false);
        }
    }

    @Test
    public void eachLocationHasItsZone() {
        // Each entry is a Location name and the path expected after "u/". adFor receives club "C"
        // and team "T", which is why club-sponsor zones start with "C/" and the team-sponsor zone
        // ends with "/T".
        String[] expected = {
                "TEAM_STANDINGS teamstand/android", "STANDINGS stand/android",
                "CLUB_EVENTDETAILS C/clubhoofdsponsor/android", "CLUB_PROGRAM clubpaginaprogramma/android",
                "CLUB_INFO clubpaginaoverzicht/android", "CLUB_INFO_SPONSOR C/clubhoofdsponsor/android",
                "CLUB_RESULTS clubpaginauitslagen/android", "HOME dashboard/android",
                "TRAINING_DETAILS C/clubhoofdsponsor/android", "POST_LOGIN_INTERSTITIAL splash/android",
                "MATCH_RESULT_SUMMARY wedstrijddetails/android", "MATCH_RESULT_SUMMARY_CLUBSPONSOR C/clubhoofdsponsor/android",
                "VOLUNTEER_TASK_DETAILS C/clubhoofdsponsor/android", "USER_RESULTS uitslagen/android",
                "USER_PROGRAM programma/android", "TEAM_RESULTS teampaginauitslagen/android", "TEAM_PLAYERS team/android",
                "TEAM_PLAYERS_SPONSOR C/teamsponsor/android/T", "TEAM_PLAYERS_CLUB_SPONSOR C/clubhoofdsponsor/android",
                "TEAM_PROGRAM teampaginaprogramma/android", "MATCH_DETAILS_OFFICIALS wedstrijddetails/android",
                "MATCH_DETAILS_TRANSPORT wedstrijddetailsvervoer/android", "MATCH_DETAILS_LOCATION wedstrijddetails/android",
                "MATCH_DETAILS_PRESENCE mijnteamaanwezigheid/android", "MEDIA foto/android"};
        // Comparing the counts makes the test fail when a Location is added to the enum without
        // being listed here.
        assertEquals(IAdvertisingContext.Location.values().length, expected.length);
        for (String line : expected) {
            // Splitting on a single space works because no Location name or zone path contains
            // one.
            String[] parts = line.split(" ");
            SportsAd ad = (SportsAd) AdvertisingContext.INSTANCE.adFor(IAdvertisingContext.Location.valueOf(parts[0]), "C", "T");
            assertEquals(parts[0], BANNERS + "u/" + parts[1], ad.buildUrl("u"));
            // The assertion expects only POST_LOGIN_INTERSTITIAL to report itself as a splash ad.
            assertEquals(parts[0], parts[0].equals("POST_LOGIN_INTERSTITIAL"), ad.isSplash());
        }

        // With a null club and team, position 9 must yield exactly one cell that keeps position 9
        // and uses the USER_RESULTS zone.
        AdCellModel[] cells = AdvertisingContext.INSTANCE.adCellsForPosition(IAdvertisingContext.Location.USER_RESULTS, null, null, 9);
        assertEquals(1, cells.length);
        assertEquals(9, cells[0].getPosition());
        assertEquals(BANNERS + "u/uitslagen/android", ((SportsAd) cells[0].getAd()).buildUrl("u"));
    }

    @Test
    public void sportsAdFallsBackToTheGoogleAdItsServerNames() {
        NavigationActivity main = logInFresh("main@example.nl");
        AdViewHolder zone = adZone(main);
        // With no club or team, the zone loads a banner WebView whose user segment is the
        // logged-in account's publisher-provided id, pu-0001-main.
        zone.fillWith(AdvertisingContext.INSTANCE.adFor(IAdvertisingContext.Location.MATCH_DETAILS_OFFICIALS, null, null));
        WebView banner = zone.itemView.findViewById(R.id.sports_ad);
        waitUntil(() -> shadowOf(banner).getLastLoadedUrl() != null);
        assertEquals(BANNERS + "pu-0001-main/wedstrijddetails/android", shadowOf(banner).getLastLoadedUrl());
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A 500 on the main-frame load that carries an X-AdUnitId header must swap the zone to an
        // AdManagerAdView for that unit and hide the WebView.
        Map<String, String> headers = Collections.singletonMap("X-AdUnitId", "/1234/sportlinked/wedstrijddetails");
        shadowOf(banner).getWebViewClient().onReceivedHttpError(banner, mainFrameRequest(),
                new WebResourceResponse("text/html", "utf-8", 500, "Server Error", headers, null));
        ViewGroup google = zone.itemView.findViewById(R.id.google_mobile_ad_container);
        waitUntil(() -> google.getChildCount() == 1);
        AdManagerAdView adView = (AdManagerAdView) google.getChildAt(0);
        assertEquals("/1234/sportlinked/wedstrijddetails", adView.getAdUnitId());
        assertEquals(7, adView.getAdSizes().length);
        assertEquals(View.GONE, banner.getVisibility());
        // the stand-in ad service has no ad, so the zone hides
        waitUntil(() -> zone.itemView.getVisibility() == View.GONE);
    }

    @Test
    public void googleAdRequestCarriesTheUserAndTargeting() {
        NavigationActivity main = logInFresh("main@example.nl");
        AdManagerAdView adView = new AdManagerAdView(main);
        // blockingGet waits for the request to be built. The test expects it to carry the main
        // account's id, age band 25-49, gender m, postcode 3511 and teads set to "true".
        AdRequest request = AdvertisingContext.INSTANCE.adRequest(main, adView, new GoogleMobileAdWithTeadsViewHolder(adView)).blockingGet();
        assertEquals("pu-0001-main", request.getPublisherProvidedId());
        assertEquals("25-49", request.getCustomTargeting().getString("age"));
        assertEquals("m", request.getCustomTargeting().getString("gender"));
        assertEquals("3511", request.getCustomTargeting().getString("zipcode"));
        assertEquals("true", request.getCustomTargeting().getString("teads"));
    }

    @Test
    public void clubAndTeamZonesShowTheirSponsorFromTheBackend() {
        NavigationActivity main = logInFresh("main@example.nl");
        AdViewHolder club = adZone(main);
        // The club sponsor image for BBCC89Q should have top-left pixel 0xFFB35A1F, and team
        // T-1002's image 0xFF2E7D32. Club BBDD12X has no sponsor, so its zone must end up GONE.
        club.fillWith(new AdViewModel(new SportlinkClubAd(0, "BBCC89Q"), false));
        assertSponsorColour(club, 0xFFB35A1F);

        AdViewHolder team = adZone(main);
        team.fillWith(new AdViewModel(new SportlinkClubAd(0, "BBCC89Q", "T-1002"), false));
        assertSponsorColour(team, 0xFF2E7D32);

        AdViewHolder noSponsors = adZone(main);
        noSponsors.fillWith(new AdViewModel(new SportlinkClubAd(0, "BBDD12X"), false));
        waitUntil(() -> noSponsors.itemView.getVisibility() == View.GONE);
    }

    /**
     * The sponsor image arrives asynchronously, so this polls until the ImageView holds a
     * BitmapDrawable with a bitmap. Colours are compared as hex strings so that a failure prints
     * readable ARGB values such as ffb35a1f.
     */
    private static void assertSponsorColour(AdViewHolder zone, int colour) {
        ImageView sponsor = zone.itemView.findViewById(R.id.sponsor);
        waitUntil(() -> sponsor.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) sponsor.getDrawable()).getBitmap() != null);
        Bitmap image = ((BitmapDrawable) sponsor.getDrawable()).getBitmap();
        assertNotNull(image);
        assertEquals(View.VISIBLE, sponsor.getVisibility());
        assertEquals(Integer.toHexString(colour), Integer.toHexString(image.getPixel(0, 0)));
    }

    /**
     * A request for the banner base URL, marked as a main-frame GET with no redirect or gesture,
     * for handing to onReceivedHttpError.
     */
    private static WebResourceRequest mainFrameRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(BANNERS); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
