package sdk.privacy.core.tcstring

import com.selmemex.mobilesdk.tcstring.core.PublisherRestrictionEntry
import com.selmemex.mobilesdk.util.Instant

/** What a TC string holds (TCF v2 core and publisher segments), as TcStringBuilder encodes it. */
data class TcStringContent(
    val created: Instant,
    val cmpId: Int,
    val cmpVersion: Int,
    val consentLanguage: String,
    val vendorListVersion: Int,
    val tcfPolicyVersion: Int,
    val useNonStandardStacks: Boolean,
    val purposeOneTreatment: Boolean,
    val publisherCC: String,
    val specialFeatureOptIns: Set<Int>,
    val purposesConsent: Set<Int>,
    val purposesLITransparency: Set<Int>,
    val vendorConsent: Set<Int>,
    val vendorLegitimateInterest: Set<Int>,
    val publisherRestrictions: List<PublisherRestrictionEntry>,
    val pubPurposesConsent: Set<Int>,
    val pubPurposesLITransparency: Set<Int>,
    val customPurposesConsent: Set<Int>,
    val customPurposesLITransparency: Set<Int>
)
