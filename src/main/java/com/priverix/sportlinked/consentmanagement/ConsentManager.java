/*
 * Shows a consent wall through the privacy SDK and tells the caller when its flow may go on,
 * through the Listener. showCookieWall is the main path. When consent is already recorded in the
 * static flag, it either presents the SDK's interface again or calls the listener at once.
 * Otherwise it configures the SDK from a bundled asset, initializes it and registers a callback. A
 * delayed handler, the initialize callback and the event callback share one AtomicBoolean.
 */
package com.priverix.sportlinked.consentmanagement;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.priverix.sportlinked.constants.Config;
import com.selmemex.mobilesdk.LRPrivacyManager;
import com.selmemex.mobilesdk.LRPrivacyManagerConfig;
import com.selmemex.mobilesdk.events.LREvent;
import com.selmemex.mobilesdk.events.LRPrivacyManagerCallback;
import com.selmemex.mobilesdk.model.configuration.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConsentManager {

    /**
     * Set to true only in the successful initialize callback and never reset in this class, so it
     * lasts for the process and makes later calls skip SDK setup.
     */
    public static boolean consentAccepted;

    public static final String APP_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * Asset read by getFallbackConfiguration to build the Configuration passed to the SDK.
     */
    public static final String FALLBACK_CONFIGURATION_FILE = "gdpr-mobile-selmemex.json";

    /**
     * Lets the caller resume its flow once the wall is done, has failed or has timed out.
     */
    public interface Listener {
        void onContinue();
    }

    /**
     * forceShow only matters once consent is recorded: true presents the SDK interface again with
     * an empty completion handler and never calls the listener, while false calls the listener
     * directly.
     */
    public static void showCookieWall(Activity activity, boolean forceShow, Listener listener) {
        if (!Config.isVoetbalnlApp())
            return;

        if (consentAccepted) {
            if (forceShow) {
                LRPrivacyManager.INSTANCE.presentUserInterface((success, error) -> { });
            } else {
                listener.onContinue();
            }
        } else {

            // The Handler posts to the calling thread's looper. The listener is called after 2000
            // ms unless an SDK callback clears this handler first; whichever goes on first, the
            // listener is called once.
            AtomicBoolean continued = new AtomicBoolean();
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if (listener != null && !continued.getAndSet(true)) {
                    listener.onContinue();
                }
            }, 2000); // call continue after 2 seconds as a failsafe

            // configure runs before initialize so that the SDK starts with APP_ID and the bundled
            // configuration; getFallbackConfiguration may return null here, and it is passed on as
            // is.
            Configuration config = new Configuration(getFallbackConfiguration(activity.getApplicationContext()));
            LRPrivacyManager.INSTANCE.configure(new LRPrivacyManagerConfig(
                    APP_ID,
                    config));
            // On success only the flag is set, so continuing then depends on eventFired or the
            // 2000 ms timer; on failure the pending timer is dropped and the listener is called.
            LRPrivacyManager.INSTANCE.initialize(activity, (success, error) -> {
                if (success) {
                    consentAccepted = true;

                    LRPrivacyManager.INSTANCE.getIABTCString();
                    LRPrivacyManager.INSTANCE.persistSharedPreference();
                    LRPrivacyManager.INSTANCE.restoreSharedPreference();

                    LRPrivacyManager.INSTANCE.getConsentData();
                } else if (listener != null && !continued.getAndSet(true)) {
                    handler.removeCallbacksAndMessages(null);
                    // Goes through runOnUiThread so that onContinue runs on the activity's UI
                    // thread whatever thread the SDK callback arrives on.
                    activity.runOnUiThread(() -> listener.onContinue());
                }
            });

            LRPrivacyManager.INSTANCE.setLRPrivacyManagerCallback(new LRPrivacyManagerCallback() {
                @Override
                public void didReceiveError(@NotNull com.selmemex.mobilesdk.Error error) {
                    handler.removeCallbacksAndMessages(null);
                    if (listener != null && !continued.getAndSet(true)) {
                        activity.runOnUiThread(() -> listener.onContinue());
                    }
                }
                @Override
                public void eventFired(@NotNull LREvent lrEvent) {
                    handler.removeCallbacksAndMessages(null);
                    // Every event removes the pending timer, but only DISABLED and
                    // USER_ACTION_COMPLETE then call the listener, so after any other event the
                    // listener waits for one of those or for an error.
                    if (lrEvent == LREvent.DISABLED || lrEvent == LREvent.USER_ACTION_COMPLETE) {
                        if (listener != null && !continued.getAndSet(true)) {
                            activity.runOnUiThread(() -> listener.onContinue());
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes a null listener, so with consent recorded this only presents the interface again, and
     * otherwise the null checks stop the timer and callbacks from calling anything.
     */
    public static void forceShowCookieWall(Activity activity) {
        showCookieWall(activity, true, null);
    }

    @Nullable
    public static final byte[] getFallbackConfiguration(@NotNull Context context) {
        try {
            InputStream inputStream = context.getResources().getAssets().open(FALLBACK_CONFIGURATION_FILE);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return buffer;
        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * With consent recorded, this calls the listener itself, without the Config check that
     * showCookieWall makes first.
     */
    public static void optionallyShowCookieWall(Activity activity, Listener listener) {
        if (consentAccepted) {
            listener.onContinue();
        } else {
            ConsentManager.showCookieWall(activity, false, listener);
        }
    }
}
