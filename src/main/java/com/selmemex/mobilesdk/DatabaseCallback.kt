/*
 * Reports whether the database used by the vendor list provider came up. Readiness needs both
 * isDatabaseReady and isConfigurationReady. Whichever side finishes second calls notifySdkReady,
 * if triggerSdkCallback is set.
 */
package com.selmemex.mobilesdk

import sdk.privacy.core.database.DatabaseListener

import timber.log.Timber

class DatabaseCallback: DatabaseListener {
    override fun onReady() {
        LRPrivacyManager.isDatabaseReady = true
        Timber.d("Database ready!")

        // initProcess is complete and we can notify the SDK is ready
        if (LRPrivacyManager.isConfigurationReady && LRPrivacyManager.triggerSdkCallback) {
            LRPrivacyManager.notifySdkReady()
        }
    }

    override fun onFailed() {
        Timber.d("Database failed to initialize.")
        LRPrivacyManager.dispatchError(Error("Database failed to initialize."))

        // triggerSdkCallback is false during silent updateData runs, so only initialize gets this
        // failure.
        if (LRPrivacyManager.triggerSdkCallback) {
            LRPrivacyManager.lrCompletionHandlerCallback?.invoke(false,
                Error("Database failed to initialize."))
        }
    }
}
