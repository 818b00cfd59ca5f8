// Stand-in for the Teads SDK (not served here): the settings handed to the Teads mediation adapter.
package tv.teads.sdk;

import android.os.Bundle;

public class TeadsMediationSettings {
    private final Bundle bundle;

    private TeadsMediationSettings(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder pageSlotUrl(String url) {
            bundle.putString("pageSlotUrl", url);
            return this;
        }

        public Builder setMediationListenerKey(int key) {
            bundle.putInt("mediationListenerKey", key);
            return this;
        }

        public TeadsMediationSettings build() {
            return new TeadsMediationSettings(bundle);
        }
    }
}
