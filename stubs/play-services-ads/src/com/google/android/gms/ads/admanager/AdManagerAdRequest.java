// Stand-in for Google Mobile Ads (not served here): an Ad Manager request with targeting.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

/**
 * Builder whose build, unlike in Google Mobile Ads, returns one shared request each call.
 */
public final class AdManagerAdRequest extends AdRequest {
    public static final class Builder {
        private final AdManagerAdRequest request = new AdManagerAdRequest();

        public Builder addCustomTargeting(String key, String value) {
            request.customTargeting.putString(key, value);
            return this;
        }

        public Builder setPublisherProvidedId(String id) {
            request.publisherProvidedId = id;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            request.networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdManagerAdRequest build() {
            return request;
        }
    }
}
