package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the JPush SDK's JPushMessageReceiver (the SDK is not served): the receiver of the
 * SDK's own callbacks. No JPush service runs here, so there is nothing to hand on.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
