// Stand-in for Google Mobile Ads (not served here): told when initialization is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    /** The stand-in has no adapters to report on and passes null. */
    void onInitializationComplete(Object initializationStatus);
}
