/*
 * Reacts to the result of the configuration request. Success and error both end by calling
 * checkGdprApplies and reportDailyActiveUser. Success also saves the fetch time, while an error
 * either stops with a failure or reuses the stored configuration.
 */
package com.selmemex.mobilesdk

import sdk.privacy.core.ConfigurationListener
import sdk.privacy.core.time.NetworkClock
import sdk.privacy.core.util.TcfKeys

import com.selmemex.mobilesdk.model.configuration.Configuration

import timber.log.Timber

internal class ConfigurationCallback :
    ConfigurationListener {
    override fun onConfigurationLoaded(configuration: Configuration) {
        LRPrivacyManager.lrLogger.enabled = configuration.logging ?: false

        Timber.d("Fetching configuration successfully finished")
        LRPrivacyManager.gvlProvider?.loadConfiguration(configuration,
            LRPrivacyManager.resolveConsentLanguage())

        val storage = LRPrivacyManager.sharedPreferencesStorage!!
        // isAppIdExpired compares against this network clock time, so an error within 604800000 ms
        // of the last success falls back to the stored configuration.
        val lastAppIdTime = NetworkClock.state.now().time
        storage.putString(
            storage.preferences,
            TcfKeys.Key.APP_ID_TIME.value,
            lastAppIdTime.toString()
        )

        LRPrivacyManager.checkGdprApplies()
        LRPrivacyManager.reportDailyActiveUser()
    }

    override fun onConfigurationError(errorMessage: String, errorCode: Int) {
        // A missing stored time also counts as expired, so an error before any successful load
        // always stops here.
        if (LRPrivacyManager.isAppIdExpired) {
            Timber.e("Failed to validate. Provide valid appId!")
            LRPrivacyManager.dispatchError(Error("Failed to validate. Provide valid appId!"))

            if (LRPrivacyManager.triggerSdkCallback) {
                LRPrivacyManager.lrCompletionHandlerCallback?.invoke(false, Error(""))
            }
            return
        }

        // Load configuration from storage
        val configuration = LRPrivacyManager.configurationProvider?.currentConfiguration

        // Continue with the stored configuration
        LRPrivacyManager.gvlProvider?.loadConfiguration(configuration!!,
            LRPrivacyManager.resolveConsentLanguage())

        LRPrivacyManager.checkGdprApplies()
        LRPrivacyManager.reportDailyActiveUser()
    }
}
