// Stand-in for the User Messaging Platform (not served here): a loaded consent form.
package com.google.android.ump;

import android.app.Activity;

import androidx.annotation.Nullable;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError error);
    }

    void show(Activity activity, OnConsentFormDismissedListener onDismissed);
}
