/*
 * Checks the consent library's TC string builder and parser, and the decisions
 * ConsentWallController makes about showing the consent wall again. content builds a fixed
 * TcStringContent in which only the creation time, purpose consents and vendor consents vary. The
 * first test builds a string, parses it back and compares each field. The second stores strings in
 * the default SharedPreferences through TcfPreferenceReader, then asks the controller for its
 * decision at shifted times measured against the app's fallback configuration.
 */
package com.priverix.sportlinked.consentmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.priverix.sportlinked.AppTestCase;
import com.selmemex.mobilesdk.model.configuration.Configuration;
import com.selmemex.mobilesdk.tcstring.core.PublisherRestrictionEntry;
import com.selmemex.mobilesdk.util.Instant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import sdk.privacy.core.ConsentWallController;
import sdk.privacy.core.storage.TcfPreferenceReader;
import sdk.privacy.core.tcstring.TcStringBuilder;
import sdk.privacy.core.tcstring.TcStringContent;
import sdk.privacy.core.tcstring.TcStringParser;
import sdk.privacy.core.util.TcfKeys;

/** The consent library's TC string and the rules of its consent wall. */
public class ConsentStringTest extends AppTestCase {

    /**
     * Every positional argument other than created, purposes and vendors is fixed, so round-trip
     * differences can come only from encoding; 42 and "NL" are later read back as the vendor list
     * version and the publisher country code.
     */
    private static TcStringContent content(long created, Set<Integer> purposes, Set<Integer> vendors) {
        return new TcStringContent(Instant.ofEpochMilli(created), 3, 1, "NL", 42, 2, false, false, "NL",
                Set.of(1), purposes, Set.of(2, 7), vendors, Set.of(2),
                List.of(new PublisherRestrictionEntry(2, 1, Set.of(2, 8)), new PublisherRestrictionEntry(7, 0, Set.of(1))),
                Set.of(1, 7), Set.of(8), Set.of(1), Set.of());
    }

    @Test
    public void aTcStringParsesBackToItsConsentsLegitimateInterestsAndRestrictions() {
        // The vendor ids 1, 8 and 300 are sparse and far apart, so the round trip must keep the
        // gaps in the vendor set.
        TcStringContent written = content(1_700_000_000_000L, Set.of(1, 3, 4), Set.of(1, 8, 300));
        TcStringContent read = new TcStringParser().parse(new TcStringBuilder().build(written)).getTcString();
        assertEquals(written.getCreated().toEpochMilli(), read.getCreated().toEpochMilli());
        assertEquals(written.getPurposesConsent(), read.getPurposesConsent());
        assertEquals(written.getPurposesLITransparency(), read.getPurposesLITransparency());
        assertEquals(written.getVendorConsent(), read.getVendorConsent());
        assertEquals(written.getVendorLegitimateInterest(), read.getVendorLegitimateInterest());
        assertEquals(written.getSpecialFeatureOptIns(), read.getSpecialFeatureOptIns());
        assertEquals(written.getPublisherRestrictions(), read.getPublisherRestrictions());
        assertEquals(written.getPubPurposesConsent(), read.getPubPurposesConsent());
        assertEquals(written.getPubPurposesLITransparency(), read.getPubPurposesLITransparency());
        assertEquals(written.getCustomPurposesConsent(), read.getCustomPurposesConsent());
        assertEquals(42, read.getVendorListVersion());
        assertEquals("NL", read.getPublisherCC());
    }

    @Test
    public void theWallComesBackAfterItsDelaysOrWithoutAStoredConsent() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        TcfPreferenceReader storage = new TcfPreferenceReader(preferences);
        // the app's fallback: the default delays (a year after accepting or rejecting, 30 days after a change)
        Configuration configuration = new Configuration(ConsentManager.getFallbackConfiguration(RuntimeEnvironment.getApplication()));
        ConsentWallController wall = ConsentWallController.INSTANCE;
        // day is 86 400 000 ms. The checks pass times 364 and 366 days before now, either side of
        // the one-year delay, and 29 and 31 days, either side of the 30-day change delay.
        long now = System.currentTimeMillis(), day = 24 * 3600_000L;

        // With no TC string stored yet, the wall must be shown at any time.
        assertTrue(wall.shouldPresent(configuration, storage, now));
        // An acceptance (purpose 1, vendor 8) and a rejection (no purposes or vendors), each
        // created now, must both follow the same one-year delay.
        for (Set<Integer> purposes : List.of(Set.of(1), Set.<Integer>of())) {
            Set<Integer> vendors = purposes.isEmpty() ? Set.of() : Set.of(8);
            storage.putString(preferences, TcfKeys.Key.IABTCF_TC_STRING_KEY.getValue(),
                    new TcStringBuilder().build(content(now, purposes, vendors)));
            assertFalse(wall.shouldPresent(configuration, storage, now - 364 * day));
            assertTrue(wall.shouldPresent(configuration, storage, now - 366 * day));
        }

        // decided on another configuration: again once the change delay has passed
        storage.putString(preferences, TcfKeys.Key.LAST_CONFIGURATION_VERSION.getValue(), "0");
        // Because the stored configuration version "0" differs from the current one, the 30-day
        // change delay applies: 29 days keeps the wall hidden and 31 days shows it.
        assertFalse(wall.shouldPresent(configuration, storage, now - 29 * day));
        assertTrue(wall.shouldPresent(configuration, storage, now - 31 * day));
        // With version "1" stored, the test expects no configuration change, so 31 days no longer
        // brings the wall back.
        storage.putString(preferences, TcfKeys.Key.LAST_CONFIGURATION_VERSION.getValue(), "1");
        assertFalse(wall.shouldPresent(configuration, storage, now - 31 * day));
    }
}
