/*
 * Drives the app's start through the consent library and checks what it stores and reports, using
 * the consent server and launch helpers from AppTestCase. Most tests start the Launcher, let
 * acceptAll tap through the consent screens, then read the result back through the parsed TC
 * string (stored), the configuration callback and the TCF entry point __tcfapi (ping, getTCData,
 * addEventListener). A restartConsentLibrary before another startApp models a later launch, so
 * stored consent, configuration and audit id must carry over. The helpers read their
 * AtomicReference as soon as the call returns, so they only see a value the library delivered
 * before returning.
 */
package com.priverix.sportlinked.consentmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.setup.Launcher;
import com.priverix.sportlinked.setup.PreLogin;
import com.selmemex.mobilesdk.LRPrivacyManager;
import com.selmemex.mobilesdk.LRPrivacyManagerKt;
import com.selmemex.mobilesdk.lrcallbacks.tcfcommands.PingReturnCallback;
import com.selmemex.mobilesdk.lrcallbacks.tcfcommands.TcDataCallback;
import com.selmemex.mobilesdk.model.VendorList;
import com.selmemex.mobilesdk.model.configuration.Configuration;
import com.selmemex.mobilesdk.model.tcfcommands.PingReturn;
import com.selmemex.mobilesdk.model.tcfcommands.TCData;

import org.junit.Test;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import sdk.privacy.core.tcstring.TcStringContent;
import sdk.privacy.core.tcstring.TcStringParser;

/** The consent library behind the cookie wall at the app's start, against its server stand-in. */
public class CookieWallTest extends AppTestCase {

    /**
     * Compared as a class name string, because the library's activity is matched both by
     * getClass().getName() and by the started intent's component class name.
     */
    private static final String CONSENT_SCREENS = "com.selmemex.mobilesdk.ui.activity.ParentHomeScreen";

    /** The consent screens that the app asked for, on which the user accepts all. */
    private static void acceptAll(Launcher launcher) {
        // The first activity the launcher starts must be the consent screens, or the test fails
        // here.
        Activity screens = next(launcher);
        assertEquals(CONSENT_SCREENS, screens.getClass().getName());
        // The same view is both awaited and clicked, so the click only happens once it is shown.
        waitUntil(() -> screens.findViewById(com.selmemex.mobilesdk.R.id.pmSecondTv).isShown());
        // nothing is stored before the user chooses
        assertNull(LRPrivacyManager.INSTANCE.getIABTCString());
        // The click only starts the save; callers rely on the wait below before reading the store.
        screens.findViewById(com.selmemex.mobilesdk.R.id.pmSecondTv).performClick();
        // stored, and the user's action told (the consent screens hidden)
        waitUntil(() -> "HIDDEN".equals(ping().getDisplayStatus()));
    }

    /**
     * Sends the TCF command ping for version 2 and keeps whatever the callback passes; a callback
     * run after the call returns would leave null.
     */
    private static PingReturn ping() {
        AtomicReference<PingReturn> ping = new AtomicReference<>();
        LRPrivacyManagerKt.__tcfapi("ping", 2, (PingReturnCallback) ping::set, null);
        return ping.get();
    }

    private static void assertEntryScreen(Activity screen) {
        assertEquals(PreLogin.class.getName(), screen.getClass().getName());
    }

    /**
     * Parses the IAB TC string the library holds; callers use it only after acceptAll or revokeAll
     * have saved one.
     */
    private static TcStringContent stored() {
        return new TcStringParser().parse(LRPrivacyManager.INSTANCE.getIABTCString()).getTcString();
    }

    /**
     * Same pattern as ping: the error argument is ignored, and the value is read right after the
     * call.
     */
    private static Configuration configuration() {
        AtomicReference<Configuration> configuration = new AtomicReference<>();
        LRPrivacyManager.INSTANCE.getConfiguration((c, error) -> configuration.set(c));
        return configuration.get();
    }

    @Test
    public void firstStartAsksForTheConsentScreensAndTheNextRoutesOn() {
        Launcher launcher = startApp();
        acceptAll(launcher);
        // containsAll, not equals: extra requests and their order do not matter, only that
        // configuration, vendor list and geolocation were each fetched.
        assertTrue(consentServer.requests().containsAll(List.of(
                "GET /gdpr-wrapper/gdpr/00000000-0000-0000-0000-000000000000/configuration.json",
                "GET /vendors/v2/vendor-list.json", "GET /geo/geolocation")));
        // Version 2 is the configuration served here; the fallback test sees 1 once the stored
        // copy is deleted.
        assertEquals(2, (int) configuration().getConfigurationVersion());

        // what the user's accept all decided: everything of the vendor list and the publisher
        TcStringContent consent = stored();
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), consent.getPurposesConsent());
        assertEquals(Set.of(1, 2, 8), consent.getVendorConsent());
        assertEquals(Set.of(1, 2), consent.getVendorLegitimateInterest());
        assertEquals(Set.of(1, 2), consent.getSpecialFeatureOptIns());
        assertEquals(Set.of(1, 7), consent.getPubPurposesConsent());
        // The same 42 comes back as gvlVersion from ping in the TCF test below.
        assertEquals(42, consent.getVendorListVersion());
        // The library's own consent data must name the same vendors as the string's vendor
        // consent, 1, 2 and 8.
        assertEquals(Set.of(1, 2, 8), LRPrivacyManager.INSTANCE.getConsentData().getVendorsAllowed());
        // The library's second string must also parse with the TC string parser.
        assertNotNull(new TcStringParser().parse(LRPrivacyManager.INSTANCE.getLRTCString()));
        // The report arrives asynchronously, so the test waits for exactly one before reading the
        // audit id.
        waitUntil(() -> consentServer.reports().size() == 1);
        String auditId = LRPrivacyManager.INSTANCE.getAuditId();
        assertEquals(auditId != null, true);
        // Only after the choice does the launcher go on to PreLogin.
        assertTrue(next(launcher) instanceof PreLogin);

        // With consent stored, the next launch shows no consent screens: its first activity is
        // already the entry screen.
        restartConsentLibrary();
        Activity screen = next(startApp());
        assertEntryScreen(screen);
        // reported once a day, under the same audit id
        assertEquals(1, consentServer.reports().size());
        assertEquals(auditId, LRPrivacyManager.INSTANCE.getAuditId());
    }

    @Test
    public void aLibraryNotReadyInTwoSecondsGoesOnOnce() {
        Launcher launcher;
        Activity entry;
        // the failsafe goes on while the library's servers have not answered (the stand-in holds
        // them until the entry screen is taken, as the library then asks for its screens at once)
        synchronized (consentServer) {
            launcher = start(Launcher.class, new Intent());
            // Idling the main looper two seconds runs out the launcher's wait while the server's
            // answers are held by the monitor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            entry = next(launcher);
        }
        // Checked once the block is left, which lets the server answer and the consent screens
        // start.
        assertEntryScreen(entry);
        // its consent screens come later; the user's choice does not go on a second time
        acceptAll(launcher);
        // No further start after accept all shows the launcher did not open PreLogin a second
        // time.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
    }

    @Test
    public void revokeAllStoresAConsentStringWithNone() {
        // No acceptAll first, so the stored string comes from revokeAll alone.
        startApp();
        AtomicReference<Boolean> saved = new AtomicReference<>();
        LRPrivacyManager.INSTANCE.revokeAll((success, error) -> saved.set(success));
        // saved is read at once, so revokeAll must report success before returning.
        assertTrue(saved.get());
        TcStringContent consent = stored();
        assertTrue(consent.getPurposesConsent().isEmpty() && consent.getVendorConsent().isEmpty());
        assertTrue(consent.getPurposesLITransparency().isEmpty() && consent.getVendorLegitimateInterest().isEmpty());
        assertTrue(consent.getSpecialFeatureOptIns().isEmpty() && consent.getPubPurposesConsent().isEmpty());
        assertTrue(LRPrivacyManager.INSTANCE.getConsentData().getPurposesAllowed().isEmpty());
    }

    @Test
    public void withoutItsServersTheStoredThenTheFallbackConfigurationIsUsed() {
        // The first run stores configuration and vendor list while the server is up; stop makes
        // every later fetch fail.
        acceptAll(startApp());
        consentServer.stop();

        restartConsentLibrary();
        assertEntryScreen(next(startApp()));
        assertEquals(2, (int) configuration().getConfigurationVersion());
        // the stored vendor list, with the texts of the consent language (nl)
        AtomicReference<VendorList> vendorList = new AtomicReference<>();
        // The vendor list callback may come later, hence the wait.
        LRPrivacyManager.INSTANCE.getGlobalVendorList((list, error) -> vendorList.set(list));
        waitUntil(() -> vendorList.get() != null);
        // Three vendors and the Dutch name of the purpose at index 6 show the stored list is used
        // with its translations.
        assertEquals(3, vendorList.get().getVendorsList().size());
        assertEquals("Advertentieprestaties meten", vendorList.get().getPurposesList().get(6).getTranslated("nl").getName());

        // Removing the stored configuration from the app's files dir leaves only the fallback,
        // which reports version 1.
        new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "LRPrivacyManager/configuration.json").delete();
        restartConsentLibrary();
        assertEntryScreen(next(startApp()));
        assertEquals(1, (int) configuration().getConfigurationVersion());
    }

    @Test
    public void outsideTheSelectedCountriesTheWallRoutesOnAtOnce() {
        // The geolocation answer then names a country outside the selection, so the launcher goes
        // straight on and ping says GDPR does not apply.
        consentServer.setCountry("US");
        Launcher launcher = start(Launcher.class, new Intent());
        // the first screen it opens is the entry screen, not the consent screens
        assertEntryScreen(next(launcher));
        assertFalse(ping().getGdprApplies());
    }

    @Test
    public void tcfApiAnswersFromTheStoreAndTellsListeners() {
        acceptAll(startApp());
        PingReturn ping = ping();
        assertTrue(ping.getGdprApplies() && ping.getCmpLoaded());
        // CMP id 3 and the vendor list version 42 must match what the saved string was built with.
        assertEquals(3, (int) ping.getCmpId());
        assertEquals(42, (int) ping.getGvlVersion());

        AtomicReference<TCData> data = new AtomicReference<>();
        // getTCData keys its maps by id as a string: purpose 7 and vendor 8 consented, vendor 3
        // not.
        LRPrivacyManagerKt.__tcfapi("getTCData", 2, (TcDataCallback) (tcData, success) -> data.set(tcData), null);
        assertEquals(LRPrivacyManager.INSTANCE.getIABTCString(), data.get().getTcString());
        assertEquals(true, data.get().getPurposes().getConsents().get("7"));
        assertEquals(true, data.get().getVendor().getConsents().get("8"));
        assertEquals(false, data.get().getVendor().getConsents().get("3"));
        // Publisher restrictions: outer key purpose 2, inner key vendor 2, restriction type 1.
        assertEquals(1, (int) data.get().getPublisher().getRestrictions().get("2").get("2"));

        // on the next start (the consent is stored: no screens), a listener hears them shown on demand
        restartConsentLibrary();
        Launcher launcher = startApp();
        List<TCData> heard = new ArrayList<>();
        // addEventListener calls back at once with the current data, hence one event before
        // anything happens.
        LRPrivacyManagerKt.__tcfapi("addEventListener", 2, (TcDataCallback) (tcData, success) -> heard.add(tcData), null);
        assertEquals(1, heard.size());
        // Forcing the wall reaches the listener synchronously: a second event, CMP_UI_SHOWN, under
        // the same listener id, and the launcher starts the consent screens.
        ConsentManager.forceShowCookieWall(launcher);
        assertEquals(2, heard.size());
        assertEquals("CMP_UI_SHOWN", heard.get(1).getEventStatus());
        assertEquals(heard.get(0).getListenerId(), heard.get(1).getListenerId());
        assertEquals(CONSENT_SCREENS, shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
