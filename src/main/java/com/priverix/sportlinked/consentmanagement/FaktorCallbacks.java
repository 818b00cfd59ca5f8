/*
 * Implements the privacy SDK's consent-string and manager callback interfaces, leaving every
 * handler empty except eventFired, which logs each event at error level under the tag "event".
 */
package com.priverix.sportlinked.consentmanagement;

import android.util.Log;

import com.selmemex.mobilesdk.LRConsentStringUpdateCallback;
import com.selmemex.mobilesdk.events.LREvent;
import com.selmemex.mobilesdk.events.LRPrivacyManagerCallback;

import org.jetbrains.annotations.NotNull;

public class FaktorCallbacks implements LRConsentStringUpdateCallback, LRPrivacyManagerCallback {
    @Override
    public void vendorStringUpdateFailed() {

    }

    @Override
    public void vendorStringUpdated(@NotNull String consentString) {

    }

    @Override
    public void customVendorStringUpdateFailed() {

    }

    @Override
    public void customVendorStringUpdated(@NotNull String consentString) {

    }

    @Override
    public void didReceiveError(@NotNull com.selmemex.mobilesdk.Error error) {

    }

    @Override
    public void eventFired(@NotNull LREvent lrEvent) {
        // The branch is empty, so every event, TC_LOADED included, reaches both log calls, first
        // as toString and then as name.
        if (lrEvent == LREvent.TC_LOADED) {

        }
        Log.e("event", lrEvent.toString());
        Log.e("event", lrEvent.name());
    }
}
