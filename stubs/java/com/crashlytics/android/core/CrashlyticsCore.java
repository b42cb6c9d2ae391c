package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics SDK's CrashlyticsCore (the SDK is not served): the crash report
 * kit. It sends no reports.
 */
public class CrashlyticsCore extends Kit {

    private final boolean mDisabled;

    CrashlyticsCore(boolean disabled) {
        mDisabled = disabled;
    }

    /** Builds a CrashlyticsCore. */
    public static class Builder {

        private boolean mDisabled;

        /** Whether crash reporting is switched off. */
        public Builder disabled(boolean isDisabled) {
            mDisabled = isDisabled;
            return this;
        }

        /** The kit with the settings made. */
        public CrashlyticsCore build() {
            return new CrashlyticsCore(mDisabled);
        }
    }
}
