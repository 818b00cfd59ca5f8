/*
 * Decodes a TC string into TcStringContent and wraps it in DecodedTcString. parse maps each
 * decoder field across one to one, turning IntIterable id lists into Kotlin sets and each
 * restriction's enum into the SDK's integer restriction value, matched by name. Any runtime
 * failure of the decoder surfaces as IllegalArgumentException. DecodedTcString then exposes the
 * vendor sets and the restrictions as small wrappers.
 */
package sdk.privacy.core.tcstring

import com.iabtcf.decoder.TCString
import com.iabtcf.utils.IntIterable
import com.selmemex.mobilesdk.model.PubRestrictionType
import com.selmemex.mobilesdk.tcstring.core.PublisherRestrictionEntry
import com.selmemex.mobilesdk.util.Instant

/** Decodes a TC string (TCF v2) with the IAB's decoder; throws IllegalArgumentException if it is none. */
class TcStringParser {
    fun parse(tcString: String): DecodedTcString {
        // Any RuntimeException from the decoder, such as malformed base64 or bits, is rethrown as
        // IllegalArgumentException with the cause kept, so callers only need to catch one type.
        val decoded = try {
            TCString.decode(tcString)
        } catch (e: RuntimeException) {
            throw IllegalArgumentException("Not a TC string: ${e.message}", e)
        }
        return DecodedTcString(
            TcStringContent(
                Instant.ofEpochMilli(decoded.created.toEpochMilli()),
                decoded.cmpId,
                decoded.cmpVersion,
                decoded.consentLanguage,
                decoded.vendorListVersion,
                decoded.tcfPolicyVersion,
                decoded.useNonStandardStacks,
                decoded.purposeOneTreatment,
                decoded.publisherCC,
                set(decoded.specialFeatureOptIns),
                set(decoded.purposesConsent),
                set(decoded.purposesLITransparency),
                set(decoded.vendorConsent),
                set(decoded.vendorLegitimateInterest),
                decoded.publisherRestrictions.map {
                    // The restriction type is matched by enum name to PubRestrictionType, whose
                    // valueOf throws IllegalArgumentException for a name it lacks. Its value is
                    // the integer that TcStringBuilder maps back with RestrictionType.from.
                    PublisherRestrictionEntry(
                        it.purposeId,
                        PubRestrictionType.valueOf(it.restrictionType.name).value,
                        set(it.vendorIds)
                    )
                },
                set(decoded.pubPurposesConsent),
                set(decoded.pubPurposesLITransparency),
                set(decoded.customPurposesConsent),
                set(decoded.customPurposesLITransparency)
            )
        )
    }

    /**
     * Copies the decoder's ids into a Set, so any repeated id appears once.
     */
    private fun set(ids: IntIterable): Set<Int> = ids.toSet()
}

/** A parsed TC string: its content, and its vendor and restriction sections as getTCData reads them. */
class DecodedTcString(val tcString: TcStringContent) {
    class VendorSection(val vendorIds: Set<Int>)
    class PublisherRestrictions(val restrictions: List<PublisherRestrictionEntry>)

    val vendorConsents = VendorSection(tcString.vendorConsent)
    val vendorLegitimateInterests = VendorSection(tcString.vendorLegitimateInterest)
    /**
     * This is null rather than an empty wrapper when the string has no restrictions, so readers
     * can test for them with a null check.
     */
    val publisherRestrictions: PublisherRestrictions? =
        PublisherRestrictions(tcString.publisherRestrictions).takeIf { it.restrictions.isNotEmpty() }
}
