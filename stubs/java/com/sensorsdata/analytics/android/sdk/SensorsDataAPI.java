package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the Sensors Analytics SDK's SensorsDataAPI (the served SDK lacks this API): one
 * instance per process, made by the first sharedInstance call with server settings. It sends
 * nothing.
 */
public class SensorsDataAPI {

    /** How the SDK checks and sends events. */
    public enum DebugMode {
        DEBUG_OFF
    }

    /** The events the SDK can track by itself. */
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_VIEW_SCREEN
    }

    private static SensorsDataAPI sInstance;

    private SensorsDataAPI() {
    }

    /** Makes the instance (once; later calls return it). Nothing is sent to the server. */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl, DebugMode debugMode) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI();
        }
        return sInstance;
    }

    /** The instance made before, or one without a server when none was made. */
    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI();
        }
        return sInstance;
    }

    /** Turns on tracking of the given events. */
    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
    }

    /** Ties later events to the logged-in user. */
    public void login(String loginId) {
    }

    /** Properties added to every later event. */
    public void registerSuperProperties(JSONObject properties) {
    }

    /** Tracks an event. */
    public void track(String eventName, JSONObject properties) {
    }
}
