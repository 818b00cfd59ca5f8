/*
 * Merges the vendor TC string and the custom-vendor TC string into one ConsentData. Special
 * features come from the core string only, purposes and vendors are unions of both strings, and
 * custom purposes are shifted by 24. Returns null when there is no core string.
 */
package sdk.privacy.core.util

import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.tcstring.publishertc.PublisherConsent
import sdk.privacy.core.tcstring.DecodedTcString

/** The user's choice as ConsentData, read back from the stored TC strings. */
object ConsentDataFactory {
    fun create(vendorTcString: DecodedTcString?, customVendorTcString: DecodedTcString?, configuration: Configuration?): ConsentData? {
        val core = vendorTcString?.tcString ?: return null
        val custom = customVendorTcString?.tcString
        // Custom purposes are numbered from 25 outside the TC string.
        val customPurposes = { ids: Set<Int>? -> ids.orEmpty().map { it + 24 }.toSet() }
        val publisher = configuration?.consentDataConfig?.publisher?.takeIf { it.enabled == true }
        // For example, core purposes 1 and 3 together with custom purposes 1 and 2 give 1, 3, 25
        // and 26.
        return ConsentData(
            core.specialFeatureOptIns,
            core.purposesConsent + customPurposes(custom?.purposesConsent),
            core.purposesLITransparency + customPurposes(custom?.purposesLITransparency),
            core.vendorConsent + custom?.vendorConsent.orEmpty(),
            core.vendorLegitimateInterest + custom?.vendorLegitimateInterest.orEmpty(),
            publisher?.let {
                // Present only when the configuration enables the publisher. Each flag is then
                // true when the core string holds any publisher purpose of that kind.
                PublisherConsent(core.pubPurposesConsent.isNotEmpty(), core.pubPurposesLITransparency.isNotEmpty())
            }
        )
    }
}
