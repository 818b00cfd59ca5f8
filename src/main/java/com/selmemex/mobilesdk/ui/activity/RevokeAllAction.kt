/*
 * Handles deny all from the manager screen: invoking the action calls LRPrivacyManager.revokeAll
 * with MANAGER origin, and its completion callback then dispatches the deny click followed by user
 * action complete.
 */
package com.selmemex.mobilesdk.ui.activity

import com.selmemex.mobilesdk.Error as LRError
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.events.LREvent
import com.selmemex.mobilesdk.lrcallbacks.LRCompletionHandlerCallback
import com.selmemex.mobilesdk.model.EventOrigin

internal class RevokeAllAction {
    operator fun invoke() {
        LRPrivacyManager.revokeAll(RevokeAllCallback(), EventOrigin.MANAGER)
    }

    /**
     * Dispatches the deny all and user action complete events once revokeAll has finished.
     */
    private class RevokeAllCallback : LRCompletionHandlerCallback {
        /**
         * isSuccess and error are not checked, so both events are dispatched even when revokeAll
         * fails.
         */
        override operator fun invoke(isSuccess: Boolean, error: LRError?) {
            LRPrivacyManager.apply {
                dispatchEvent(LREvent.DENY_ALL_BUTTON_CLICKED)
                dispatchEvent(LREvent.USER_ACTION_COMPLETE)
            }
        }
    }
}
