/*
 * Starts Crashlytics through Fabric with the given context, building CrashlyticsCore with
 * disabled(false) so crash reporting is on.
 */
package com.ralvador.news.startup;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;

public class CrashReporter {
    public static void initCrashlytics(android.content.Context appCtx) {
        Fabric.with(appCtx,
                new Crashlytics.Builder()
                        .core(new CrashlyticsCore.Builder()
                                .disabled(false)
                                .build())
                        .build());
    }
}
