/*
 * Turns a TcStringContent into an encoded TC string. build copies each field onto the IAB
 * encoder's builder, turns every id set into a bit-set iterable through ids, and adds one
 * publisher-restriction entry for each valid restriction before encoding. Created and last-updated
 * get the same instant, while version, consent screen and service-specific are fixed here rather
 * than read from the content.
 */
package sdk.privacy.core.tcstring

import com.iabtcf.encoder.PublisherRestrictionEntry
import com.iabtcf.encoder.TCStringEncoder
import com.iabtcf.utils.BitSetIntIterable
import com.iabtcf.v2.RestrictionType

/** Encodes a TC string (TCF v2) with the IAB's encoder. */
class TcStringBuilder {
    fun build(content: TcStringContent): String {
        // The SDK's Instant reaches java.time through its epoch milliseconds, so anything finer
        // than a millisecond is lost. The same value is used for lastUpdated, so every string
        // built here has lastUpdated equal to created.
        val created = java.time.Instant.ofEpochMilli(content.created.toEpochMilli())
        // Language and publisher country are uppercased, so "de" is encoded as "DE". Each id set
        // is passed through ids.
        val encoder = TCStringEncoder.newBuilder()
            .version(2)
            .created(created)
            .lastUpdated(created)
            .cmpId(content.cmpId)
            .cmpVersion(content.cmpVersion)
            .consentScreen(1)
            .consentLanguage(content.consentLanguage.uppercase())
            .vendorListVersion(content.vendorListVersion)
            .tcfPolicyVersion(content.tcfPolicyVersion)
            .isServiceSpecific(true)
            .useNonStandardStacks(content.useNonStandardStacks)
            .purposeOneTreatment(content.purposeOneTreatment)
            .publisherCC(content.publisherCC.uppercase())
            .addSpecialFeatureOptIns(ids(content.specialFeatureOptIns))
            .addPurposesConsent(ids(content.purposesConsent))
            .addPurposesLITransparency(ids(content.purposesLITransparency))
            .addVendorConsent(ids(content.vendorConsent))
            .addVendorLegitimateInterest(ids(content.vendorLegitimateInterest))
            .addPubPurposesConsent(ids(content.pubPurposesConsent))
            .addPubPurposesLITransparency(ids(content.pubPurposesLITransparency))
            .addCustomPurposesConsent(ids(content.customPurposesConsent))
            .addCustomPurposesLITransparency(ids(content.customPurposesLITransparency))
        // Entries that fail isValid are skipped. Each entry kept becomes one restriction entry,
        // with its integer type mapped back through RestrictionType.from.
        content.publisherRestrictions.filter { it.isValid() }.forEach { entry ->
            encoder.addPublisherRestrictionEntry(
                PublisherRestrictionEntry.Builder()
                    .purposeId(entry.purposeId!!)
                    .restrictionType(RestrictionType.from(entry.restrictionType!!))
                    .addVendor(ids(entry.vendors!!))
                    .build()
            )
        }
        // The result is the encoder's base64url text of the core segment and the segments added
        // above.
        return encoder.encode()
    }

    /**
     * Spreads the set into an int array for the bit set. An empty set gives an empty iterable, and
     * the set's order does not matter because a bit set keeps its ids sorted.
     */
    private fun ids(set: Set<Int>) = BitSetIntIterable.from(*set.toIntArray())
}
