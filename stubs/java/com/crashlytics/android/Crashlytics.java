package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics SDK's Crashlytics kit (the SDK is not served): it holds its core
 * kit and sends no reports.
 */
public class Crashlytics extends Kit {

    private final CrashlyticsCore mCore;

    Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    /** Builds a Crashlytics kit. */
    public static class Builder {

        private CrashlyticsCore mCore;

        /** The core kit to use. */
        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        /** The kit with the settings made. */
        public Crashlytics build() {
            return new Crashlytics(mCore != null ? mCore : new CrashlyticsCore.Builder().build());
        }
    }
}
