package sdk.privacy.core.atp

import com.selmemex.mobilesdk.model.ConsentData
import sdk.privacy.core.ConfigurationProvider
import sdk.privacy.core.GvlProvider
import sdk.privacy.core.storage.TcfPreferenceReader
import sdk.privacy.core.util.TcfKeys.Key

/**
 * The ATP consent: given when the decision consents and, if it names purposes, includes all the
 * purposes that the defaults require. Stored as "1" or "0".
 */
class AtpConsent(
    private val gvlProvider: GvlProvider?,
    private val preferenceReader: TcfPreferenceReader?,
    private val configurationProvider: ConfigurationProvider?,
    private val defaults: AtpDefaults
) {
    fun build(consentData: ConsentData?, consent: Boolean): Boolean =
        consent && (consentData == null || consentData.purposesAllowed.containsAll(defaults.requiredPurposes))

    fun save(given: Boolean) {
        preferenceReader?.let { it.putString(it.preferences, Key.ATP_CONSENT_KEY.value, if (given) "1" else "0") }
    }
}
