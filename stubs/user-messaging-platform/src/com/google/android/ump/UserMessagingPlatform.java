// Stand-in for the User Messaging Platform (not served here); no consent service is reached.
// By default the consent status is NOT_REQUIRED and no form is available. Only a test's own call
// to setConsentRequired(true) makes a form required; the form is then a plain dialog, and answering
// it sets the status to OBTAINED.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static boolean consentRequired;
    private static int consentStatus = ConsentInformation.ConsentStatus.UNKNOWN;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            if (consentStatus != ConsentStatus.OBTAINED)
                consentStatus = consentRequired ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return consentRequired;
        }
    };

    private UserMessagingPlatform() {
    }

    /** For tests only: whether the consent information asks for a form; clears an earlier answer. */
    public static void setConsentRequired(boolean required) {
        consentRequired = required;
        consentStatus = ConsentInformation.ConsentStatus.UNKNOWN;
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!consentRequired) {
            main.post(() -> onFailure.onConsentFormLoadFailure(new FormError(3, "No consent form is available")));
            return;
        }
        main.post(() -> onSuccess.onConsentFormLoadSuccess((activity, onDismissed) -> new AlertDialog.Builder(activity)
                .setTitle("Ad consent")
                .setMessage("Stand-in for the ad consent form: no consent service is reached.")
                .setPositiveButton("Consent", null)
                .setOnDismissListener(dialog -> {
                    consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
                    onDismissed.onConsentFormDismissed(null);
                })
                .show()));
    }
}
