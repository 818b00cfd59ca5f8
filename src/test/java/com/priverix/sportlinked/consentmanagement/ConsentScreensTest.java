package com.priverix.sportlinked.consentmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.setup.Launcher;
import com.priverix.sportlinked.setup.PreLogin;
import com.selmemex.mobilesdk.LRPrivacyManager;
import com.selmemex.mobilesdk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import consentstub.ConsentServerStub;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.function.Consumer;

import sdk.privacy.core.ConsentState;
import sdk.privacy.core.tcstring.TcStringContent;
import sdk.privacy.core.tcstring.TcStringParser;

/** The consent screens of a first start, as a new user sees them, against the library's server stand-in. */
public class ConsentScreensTest extends AppTestCase {
    private Launcher launcher;

    /** Starts the app; the consent screens it opens, once the library is ready. */
    private Activity openScreens() {
        launcher = startApp();
        Activity screens = next(launcher);
        waitForText(screens, "Jouw privacy");
        return screens;
    }

    /** Has the library's server serve its configuration with this change. */
    private void configure(Consumer<JsonObject> change) throws Exception {
        JsonObject configuration = JsonParser.parseString(Files.readString(
                ConsentServerStub.DEFAULT_DATA.resolve("configuration.json"))).getAsJsonObject();
        change.accept(configuration);
        consentServer.setFile("configuration.json", configuration.toString());
    }

    private static TcStringContent stored() {
        return new TcStringParser().parse(LRPrivacyManager.INSTANCE.getIABTCString()).getTcString();
    }

    /** The shown view with this text. */
    private static View shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown())
            return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static View tap(Activity screens, String text) {
        waitUntil(() -> shown(screens.getWindow().getDecorView(), text) != null);
        View view = shown(screens.getWindow().getDecorView(), text);
        view.performClick();
        settle();
        return view;
    }

    /** Lets the screens lay out what changed, as the next frames would. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The switch on the row of this name. */
    private static CompoundButton switchOf(Activity screens, String name) {
        settle();
        waitUntil(() -> shown(screens.getWindow().getDecorView(), name) != null);
        ViewGroup row = (ViewGroup) shown(screens.getWindow().getDecorView(), name).getParent();
        return (CompoundButton) row.getChildAt(1);
    }

    @Test
    public void theNoticeShowsTheConfigurationAndAcceptAllGoesOn() {
        Activity screens = openScreens();
        // nothing is stored before the user chooses
        assertNull(LRPrivacyManager.INSTANCE.getIABTCString());
        String text = screenText(screens);
        assertTrue(text, text.contains("Wij en onze partners gebruiken gegevens"));
        assertTrue(text.contains("Alles weigeren") && text.contains("Instellingen beheren"));
        assertTrue(text.contains("Informatie op een apparaat opslaan en/of openen"));
        assertEquals(0xFF1B3A6B, ((ColorDrawable) screens.findViewById(R.id.pmHsHeaderLayout).getBackground()).getColor());
        assertEquals(0xFFF4F7FB, ((ColorDrawable) screens.findViewById(R.id.privacyManagerParentLayout).getBackground()).getColor());

        tap(screens, "Alles accepteren");
        assertTrue(screens.isFinishing());
        // the launcher goes on once the choice is stored
        assertTrue(next(launcher) instanceof PreLogin);
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), stored().getPurposesConsent());
        assertEquals(Set.of(1, 2, 8), stored().getVendorConsent());
    }

    @Test
    public void denyAllStoresNoneAndGoesOn() {
        Activity screens = openScreens();
        tap(screens, "Alles weigeren");
        assertTrue(screens.isFinishing());
        assertTrue(next(launcher) instanceof PreLogin);
        assertTrue(stored().getPurposesConsent().isEmpty() && stored().getVendorConsent().isEmpty());
    }

    @Test
    public void managePreferencesSavesAPurposeSwitchedOn() {
        Activity screens = openScreens();
        tap(screens, "Instellingen beheren");
        String text = screenText(screens);
        // the listed purposes are those of the vendors and the publisher
        assertTrue(text, text.contains("Basisadvertenties selecteren") && text.contains("Producten ontwikkelen en verbeteren"));
        assertFalse(text.contains("Gepersonaliseerde content selecteren"));

        // a purpose's details show the vendors asking consent for it
        tap(screens, "Basisadvertenties selecteren");
        waitForText(screens, "Voorbeeld Advertenties *");
        assertFalse(screenText(screens).contains("Wedstrijdmeting"));
        screens.onBackPressed();
        settle();

        // nothing is chosen before the user does
        CompoundButton purpose2 = switchOf(screens, "Basisadvertenties selecteren");
        assertFalse(purpose2.isChecked());
        purpose2.performClick();
        tap(screens, "Partners");
        assertFalse(switchOf(screens, "Locatiediensten *").isChecked());
        tap(screens, "Opslaan en sluiten");
        assertTrue(screens.isFinishing());
        assertTrue(next(launcher) instanceof PreLogin);
        assertEquals(Set.of(2), stored().getPurposesConsent());
        assertEquals(Set.of(2), LRPrivacyManager.INSTANCE.getConsentData().getPurposesAllowed());
        // the legitimate interests that the user did not object to
        assertEquals(Set.of(2, 3, 4, 5, 6, 7, 8, 9, 10), stored().getPurposesLITransparency());
    }

    @Test
    public void switchRulesBetweenPurposesVendorsAndLegitimateInterests() {
        Activity screens = openScreens();
        tap(screens, "Instellingen beheren");

        // switching a vendor on grants its purposes
        tap(screens, "Partners");
        CompoundButton vendor1 = switchOf(screens, "Voorbeeld Advertenties *");
        assertFalse(vendor1.isChecked());
        vendor1.performClick();
        assertTrue(ConsentState.INSTANCE.getVendorIds().contains(1));
        assertTrue(ConsentState.INSTANCE.getPurposeIds().containsAll(Set.of(1, 2)));
        tap(screens, "Doelen");
        assertTrue(switchOf(screens, "Basisadvertenties selecteren").isChecked());

        // a purpose's legitimate interest is its own switch on its details page
        tap(screens, "Contentprestaties meten");
        CompoundButton legInt = switchOf(screens, "Gerechtvaardigd belang");
        assertTrue(legInt.isChecked());
        legInt.performClick();
        assertFalse(ConsentState.INSTANCE.getLegIntPurposeIds().contains(8));
        screens.onBackPressed();
        tap(screens, "Opslaan en sluiten");
        next(launcher);
        assertEquals(Set.of(2, 3, 4, 5, 6, 7, 9, 10), stored().getPurposesLITransparency());
        assertTrue(stored().getPurposesConsent().containsAll(Set.of(1, 2)));
    }

    @Test
    public void aConfigurationWithoutPublisherOrIntroShowsTheScreens() throws Exception {
        configure(c -> {
            c.getAsJsonObject("consentDataConfig").remove("publisher");
            c.getAsJsonObject("localization").getAsJsonObject("nl").remove("introDescription");
        });
        Activity screens = openScreens();
        assertFalse(screenText(screens), screenText(screens).contains("null"));
        tap(screens, "Instellingen beheren");
        waitForText(screens, "Basisadvertenties selecteren");
    }

    @Test
    @Config(qualifiers = "+h1000dp") // a screen tall enough for all of the details' rows
    public void aPurposeDetailsSectionsHeadTheirRows() throws Exception {
        // the publisher alone claims purpose 10 under legitimate interest
        configure(c -> c.getAsJsonObject("consentDataConfig").getAsJsonObject("publisher")
                .add("legIntPurposes", JsonParser.parseString("[8, 10]")));
        Activity screens = openScreens();
        tap(screens, "Instellingen beheren");
        tap(screens, "Producten ontwikkelen en verbeteren");
        String text = screenText(screens);
        assertTrue(text, text.contains("Partners met een gerechtvaardigd belang") && text.indexOf("Partners beheren") > text.indexOf("Partners met een gerechtvaardigd belang"));
        screens.onBackPressed();
        settle();

        // a special purpose's vendors process data, they ask no consent
        tap(screens, "Beveiliging waarborgen, fraude voorkomen en fouten herstellen");
        waitForText(screens, "Partners die dit gebruiken");
        assertFalse(screenText(screens).contains("Partners die om toestemming vragen"));
    }

    @Test
    public void backOnAListThatOpenedNoDetailsStaysOnIt() {
        Activity screens = openScreens();
        tap(screens, "Instellingen beheren");
        ViewPager pager = screens.findViewById(R.id.vpManagePreferences);
        // a vendor opened from a purpose's details, then back to the purposes list
        tap(screens, "Basisadvertenties selecteren");
        tap(screens, "Voorbeeld Advertenties *");
        screens.onBackPressed();
        settle();
        screens.onBackPressed();
        settle();
        // swiped to the vendors list: back leaves it shown
        pager.setCurrentItem(1);
        settle();
        screens.onBackPressed();
        settle();
        assertNotNull(shown(screens.getWindow().getDecorView(), "Locatiediensten *"));

        // the same from a vendor's details to a purpose, back to the vendors list, swiped to purposes
        tap(screens, "Locatiediensten *");
        tap(screens, "Informatie op een apparaat opslaan en/of openen");
        screens.onBackPressed();
        settle();
        screens.onBackPressed();
        settle();
        pager.setCurrentItem(0);
        settle();
        screens.onBackPressed();
        settle();
        assertNotNull(shown(screens.getWindow().getDecorView(), "Producten ontwikkelen en verbeteren"));
    }
}
