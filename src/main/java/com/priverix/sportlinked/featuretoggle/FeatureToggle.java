package com.priverix.sportlinked.featuretoggle;

/**
 * Parts of the app that are switched on or off in this build.
 */
public enum FeatureToggle {
    SHOW_PERSON_PROGRAM(true),
    ADSIZE_TRY_OUT(false),
    MY_ENVIRONMENT_HISTORICAL_SEASONS(false),
    MERGE_MY_ENVIRONMENT(false),
    OFFICIAL_CANCELLATION_ALLOWED(true);

    private final boolean enabled;

    FeatureToggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
