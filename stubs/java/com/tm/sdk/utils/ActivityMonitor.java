package com.tm.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * tells when the app comes to the foreground (first activity started) or goes to the background
 * (last activity stopped).
 */
public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    private static ActivityMonitor sInstance;
    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();
    private int mStarted;

    public interface Callback {
        void onForeground();

        void onBackground();
    }

    public static synchronized ActivityMonitor getInstance(Application app) {
        if (sInstance == null) {
            sInstance = new ActivityMonitor();
            app.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            for (Callback callback : mCallbacks) {
                callback.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStarted > 0 && --mStarted == 0) {
            for (Callback callback : mCallbacks) {
                callback.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
