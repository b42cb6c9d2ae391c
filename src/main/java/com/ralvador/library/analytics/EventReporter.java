/*
 * Sends analytics events to the Sensors Data SDK; every public method ends in track, which first
 * logs the event and its properties at debug level.
 */
package com.ralvador.library.analytics;

import android.util.Log;

import com.ralvador.core.AppCore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * 把统计事件交给统计 SDK。属性可以为空。
 */
public class EventReporter {

    private static final String TAG = "EventReporter";

    public static void track(String eventName, JSONObject properties) {
        Log.d(TAG, eventName + " " + properties);
        try {
            // Null properties are sent as an empty JSONObject, and a RuntimeException from the SDK
            // is logged as a warning instead of reaching the caller.
            SensorsDataAPI.sharedInstance(AppCore.getApplication()).track(eventName, properties == null ? new JSONObject() : properties);
        } catch (RuntimeException e) {
            Log.w(TAG, "track " + eventName + " failed", e);
        }
    }

    public static void report(String eventName) {
        // Same as track with no properties.
        track(eventName, null);
    }

    public static void report(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public static void reportEvent(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public static void onEvent(String eventName, JSONObject properties) {
        track(eventName, properties);
    }
}
