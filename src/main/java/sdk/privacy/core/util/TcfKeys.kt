/*
 * Holds constants shared by storage and UI: the charset for the SDK's files, a map from the icon
 * names in the configuration to drawable resources, and the preference key strings. LR_ keys are
 * the SDK's own, while IABTCF_ keys carry the IAB TCF names that other SDKs read from the default
 * shared preferences.
 */
package sdk.privacy.core.util

import com.selmemex.mobilesdk.R
import java.nio.charset.Charset

/** The keys the SDK stores in the default shared preferences (its own, and the IAB TCF ones), and the icons that the configuration's topics name. */
object TcfKeys {
    /**
     * Both file stores write and read their text with this charset, so stored JSON round-trips as
     * UTF-8.
     */
    val charset: Charset = Charsets.UTF_8

    /**
     * Only these names resolve; get returns null for any other name.
     */
    val iconResources: Map<String, Int> = mapOf(
        "ic_10" to R.drawable.ic_10, "ic_11" to R.drawable.ic_11, "ic_16" to R.drawable.ic_16,
        "ic_17" to R.drawable.ic_17, "ic_18" to R.drawable.ic_18, "ic_19" to R.drawable.ic_19,
        "ic_20" to R.drawable.ic_20, "ic_21" to R.drawable.ic_21, "ic_22" to R.drawable.ic_22
    )

    /**
     * Code uses value, not the enum name, as the preference key; for example,
     * IABTCF_GDPR_APPLIES_KEY reads "IABTCF_gdprApplies". Renaming an entry is harmless, but
     * changing its value moves where the data is stored.
     */
    enum class Key(val value: String) {
        APP_ID_TIME("LR_app_id_time"),
        LAST_USER_INTERACTION_TIME("LR_last_user_interaction_time"),
        LAST_CONFIGURATION_VERSION("LR_last_configuration_version"),
        CONFIGURATION_UPDATED("LR_configuration_updated"),
        GVL_UPDATED("LR_gvl_updated"),
        LIVE_RAMP_AUDIT_ID_KEY("LR_audit_id"),
        LR_TC_STRING_KEY("LR_TCString"),
        ATP_CONSENT_KEY("LR_atp_consent"),
        IABTCF_CMP_SDK_ID_KEY("IABTCF_CmpSdkID"),
        IABTCF_CMP_SDK_VERSION_KEY("IABTCF_CmpSdkVersion"),
        IABTCF_POLICY_VERSION_KEY("IABTCF_PolicyVersion"),
        IABTCF_GDPR_APPLIES_KEY("IABTCF_gdprApplies"),
        IABTCF_TC_STRING_KEY("IABTCF_TCString"),
        IABTCF_USE_NON_STANDARD_STACKS_KEY("IABTCF_UseNonStandardStacks"),
        IABTCF_PUBLISHER_CC_KEY("IABTCF_PublisherCC"),
        IABTCF_PURPOSE_ONE_TREATMENT_KEY("IABTCF_PurposeOneTreatment"),
        IABTCF_PURPOSE_CONSENTS_KEY("IABTCF_PurposeConsents"),
        IABTCF_PURPOSE_LEGITIMATE_INTERESTS_KEY("IABTCF_PurposeLegitimateInterests"),
        IABTCF_VENDOR_CONSENTS_KEY("IABTCF_VendorConsents"),
        IABTCF_VENDOR_LEGITIMATE_INTERESTS_KEY("IABTCF_VendorLegitimateInterests"),
        IABTCF_SPECIAL_FEATURES_OPT_INS_KEY("IABTCF_SpecialFeaturesOptIns"),
        IABTCF_PUBLISHER_CONSENT_KEY("IABTCF_PublisherConsent"),
        IABTCF_PUBLISHER_LEGITIMATE_INTERESTS_KEY("IABTCF_PublisherLegitimateInterests"),
        IABTCF_PUBLISHER_CUSTOM_PURPOSES_CONSENTS_KEY("IABTCF_PublisherCustomPurposesConsents"),
        IABTCF_PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS_KEY("IABTCF_PublisherCustomPurposesLegitimateInterests"),
        IABTCF_PUBLISHER_RESTRICTIONS_PREFIX("IABTCF_PublisherRestrictions")
    }
}
