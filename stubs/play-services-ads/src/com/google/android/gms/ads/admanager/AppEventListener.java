// Stand-in for Google Mobile Ads (not served here): told of an event that an ad's creative sends.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
