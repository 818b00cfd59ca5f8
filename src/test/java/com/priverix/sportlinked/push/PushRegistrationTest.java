/*
 * Checks that the app's manifest routes the Firebase messaging event to PushRegistrationService,
 * and that a new token makes that service send a local PUSH_ID_UPDATED broadcast.
 */
package com.priverix.sportlinked.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses only the Robolectric runner and no shared base class: neither login nor backend is
 * involved.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void theMessagingServiceTellsTheAppOfANewToken() {
        Context context = RuntimeEnvironment.getApplication();
        // The query resolves against the app's manifest, limited to its own package; get(0)
        // expects at least one match and throws when there is none.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        assertEquals(PushRegistrationService.class.getName(), services.get(0).serviceInfo.name);

        List<String> received = new ArrayList<>();
        // The receiver records actions in arrival order, so the check below also counts them.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(PushRegistrationService.PUSH_ID_UPDATED));
        // get() returns the service instance without running its lifecycle, and onNewToken is
        // called on it directly.
        Robolectric.buildService(PushRegistrationService.class).get().onNewToken("token-1");
        // LocalBroadcastManager delivers through a main-thread handler, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing with a one-element list shows that exactly one broadcast was sent.
        assertEquals(List.of(PushRegistrationService.PUSH_ID_UPDATED), received);
    }
}
