/*
 * Receives new Firebase messaging tokens and tells the rest of the app with a local
 * PUSH_ID_UPDATED broadcast. The token itself is not put on the intent, so listeners must read it
 * elsewhere.
 */
package com.priverix.sportlinked.push;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;

public class PushRegistrationService extends FirebaseMessagingService {
    public static final String PUSH_ID_UPDATED = "PUSH_ID_UPDATED";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(PUSH_ID_UPDATED));
    }
}
