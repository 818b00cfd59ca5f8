package com.priverix.sportlinked.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's analytics events. No analytics service is built in: each event goes to the
 * log under the tag "Analytics".
 */
public final class AnalyticsLogger {
    private static final String TAG = "Analytics";

    public static void initialize(Context context) {
        log("app_start " + context.getPackageName());
    }

    private static void log(String event) {
        Log.i(TAG, event);
    }

    public static void logRegistrationAccountActivity() {
        log("registration_account_activity");
    }

    public static void logAccountRegistrationSuccess() {
        log("account_registration_success");
    }

    public static void logPasswordResetAccountActivity() {
        log("password_reset_account_activity");
    }

    public static void logPasswordResetSuccess() {
        log("password_reset_success");
    }

    public static void logLoginAccountActivity() {
        log("login_account_activity");
    }

    public static void logAccountLoginSuccess() {
        log("account_login_success");
    }

    /** The user went to add media of a kind ("Video") to a match. */
    public static void logUploadingMedia(String kind) {
        log("uploading_media " + kind);
    }

    public static void logCookieConsentSetupError() {
        log("cookie_consent_setup_error");
    }

    public static void logCookieConsentFormError() {
        log("cookie_consent_form_error");
    }

    public static void logCookieConsentSuccess() {
        log("cookie_consent_success");
    }

    /** The user gave a presence (presence the status's text) for a match on the screen title, coming from previousTitle. */
    public static void logAvailability(String title, String previousTitle, String presence, String publicMatchId) {
        log("availability " + title + " from " + previousTitle + ": " + presence + " " + publicMatchId);
    }
}
