package cn.jpush.android.api;

import android.content.Context;
import android.util.SparseArray;

/**
 * Stand-in for the JPush SDK's JPushInterface (the SDK is not served). No push service can be
 * reached here: the device never gets a registration id. The broadcast actions and extras are
 * the SDK's, so JPush broadcasts sent to the app's receivers read as JPush ones.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final SparseArray<CustomPushNotificationBuilder> sBuilders = new SparseArray<>();

    /** Starts the push client. */
    public static void init(Context context) {
    }

    /** Turns the SDK's debug log on or off. */
    public static void setDebugMode(boolean debug) {
    }

    /** Resumes push after stopPush. */
    public static void resumePush(Context context) {
    }

    /** Stops push for this app. */
    public static void stopPush(Context context) {
    }

    /** The activity came to the front. */
    public static void onResume(Context context) {
    }

    /** The activity left the front. */
    public static void onPause(Context context) {
    }

    /** The registration id; empty since the device was never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Keeps the builder for notifications that name this builder id. */
    public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
        sBuilders.put(builderId, builder);
    }
}
