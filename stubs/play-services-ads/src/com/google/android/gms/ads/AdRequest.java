// Stand-in for Google Mobile Ads (not served here): what an ad view asks for.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    protected final Bundle customTargeting = new Bundle();
    protected final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
    protected String publisherProvidedId;

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }
}
