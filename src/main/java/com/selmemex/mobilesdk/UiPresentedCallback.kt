/*
 * Completion callback used when notifySdkReady opens the consent UI itself. It only logs.
 */
package com.selmemex.mobilesdk

import com.selmemex.mobilesdk.lrcallbacks.LRCompletionHandlerCallback

import timber.log.Timber

internal class UiPresentedCallback :
    LRCompletionHandlerCallback {
    override fun invoke(success: Boolean, error: Error?) {
        Timber.d("UI presented")
    }
}
