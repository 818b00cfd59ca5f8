/*
 * Handles accept all from the manager screen: invoking the action calls LRPrivacyManager.acceptAll
 * with MANAGER origin, and when that finishes its callback dispatches two events in a fixed order.
 */
package com.selmemex.mobilesdk.ui.activity

import com.selmemex.mobilesdk.Error as LRError
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.events.LREvent
import com.selmemex.mobilesdk.lrcallbacks.LRCompletionHandlerCallback
import com.selmemex.mobilesdk.model.EventOrigin

internal class AcceptAllAction {

    /**
     * Calls acceptAll when the user taps the accept all button.
     */
    operator fun invoke() {
        LRPrivacyManager.acceptAll(AcceptAllCallback(), EventOrigin.MANAGER)
    }

    private class AcceptAllCallback : LRCompletionHandlerCallback {

        /**
         * isSuccess and error are not checked, so both events go out whether or not acceptAll
         * succeeded.
         */
        override operator fun invoke(isSuccess: Boolean, error: LRError?) {
            LRPrivacyManager.apply {
                dispatchEvent(LREvent.ACCEPT_ALL_BUTTON_CLICKED)
                dispatchEvent(LREvent.USER_ACTION_COMPLETE)
            }
        }
    }
}
