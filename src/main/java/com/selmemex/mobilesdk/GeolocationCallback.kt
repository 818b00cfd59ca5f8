/*
 * Completes the GDPR decision when the configuration does not apply it to all countries. A found
 * location goes to applyGeolocation, while a failed lookup stores GDPR as applying. Either way,
 * configuration then counts as ready, and the SDK is announced if the database is ready too.
 */
package com.selmemex.mobilesdk

import sdk.privacy.core.geolocation.GeolocationListener

import com.selmemex.mobilesdk.model.Geolocation

import timber.log.Timber

class GeolocationCallback : GeolocationListener {
    override fun onLocation(geolocation: Geolocation) {
        Timber.d("Your country and region is: " + geolocation)
        LRPrivacyManager.applyGeolocation(geolocation)
        LRPrivacyManager.isConfigurationReady = true
        if (LRPrivacyManager.isDatabaseReady && LRPrivacyManager.triggerSdkCallback) {
            LRPrivacyManager.notifySdkReady()
        }
    }

    override fun onLocationError(errorMsg: String) {
        Timber.e("Failed to retrieve geolocation. $errorMsg")
        LRPrivacyManager.storeGdprApplies(true)

        LRPrivacyManager.isConfigurationReady = true
        if (LRPrivacyManager.isDatabaseReady && LRPrivacyManager.triggerSdkCallback) {
            LRPrivacyManager.notifySdkReady()
        }
    }
}
