package sdk.privacy.core

import com.selmemex.mobilesdk.model.configuration.Configuration
import sdk.privacy.core.storage.TcfPreferenceReader
import sdk.privacy.core.tcstring.TcStringParser
import sdk.privacy.core.time.NetworkClock
import sdk.privacy.core.util.TcfKeys.Key

/**
 * Whether a stored consent asks for the consent wall again (the configuration's redisplayAfter,
 * in seconds since the user's last interaction with it).
 */
object ConsentWallController {

    fun shouldPresent(configuration: Configuration, storage: TcfPreferenceReader, lastUserInteractionTime: Long): Boolean {
        val decoded = storage.iabTcString()?.let { runCatching { TcStringParser().parse(it) }.getOrNull() }
            ?: return true
        val delays = configuration.redisplayAfter
        val elapsed = (NetworkClock.state.now().time - lastUserInteractionTime) / 1000
        fun passed(seconds: Long?) = seconds != null && elapsed >= seconds

        // A consent to anything counts as accepted, none at all as rejected.
        val accepted = decoded.tcString.purposesConsent.isNotEmpty() || decoded.tcString.vendorConsent.isNotEmpty()
        if (passed(if (accepted) delays?.accept else delays?.reject)) return true

        // The configuration changed since the decision.
        val decidedOn = storage.preferences.getString(Key.LAST_CONFIGURATION_VERSION.value, null)?.toIntOrNull()
        if (decidedOn != null && decidedOn != configuration.configurationVersion && passed(delays?.configChange)) return true

        // The vendor list changed since the decision.
        val vendorListVersion = com.selmemex.mobilesdk.LRPrivacyManager.gvlProvider?.currentVendorList?.vendorListVersion
        return vendorListVersion != null && vendorListVersion != decoded.tcString.vendorListVersion &&
            passed(delays?.vendorChange)
    }

    /** The user is done with the wall: records when, and on which configuration. */
    fun finish(storage: TcfPreferenceReader) {
        storage.putString(storage.preferences, Key.LAST_USER_INTERACTION_TIME.value,
            NetworkClock.state.now().time.toString())
        com.selmemex.mobilesdk.LRPrivacyManager.configurationProvider?.configuration?.configurationVersion?.let {
            storage.putString(storage.preferences, Key.LAST_CONFIGURATION_VERSION.value, it.toString())
        }
    }
}
