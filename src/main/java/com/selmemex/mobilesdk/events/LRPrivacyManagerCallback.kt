package com.selmemex.mobilesdk.events

import com.selmemex.mobilesdk.Error

/** The app's listener for the SDK's events and errors. */
interface LRPrivacyManagerCallback {
    fun eventFired(event: LREvent)
    fun didReceiveError(error: Error)
}
