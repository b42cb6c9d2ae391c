/*
 * Dispatches JPush broadcasts by action. A new registration id goes to AppService for device
 * registration, and a custom message carries an unread count for the launcher badge. Notification
 * arrival and opening are both reported through AppService.startReportPushPoint. Arrival also
 * timestamps per-category notification history in AppSharePreferences, chosen from the payload
 * URL, while opening hands the URL to PushNotifier. Any other action is only logged.
 */
package com.galvodor.news.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.ralvador.core.AppCore;
import com.ralvador.core.service.AppService;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.ProcessUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.galvodor.news.notify.PushNotifier;

/**
 * Jpush广播接收器:接收jpush返回的信息,跳转,通过url分类
 */
public class JpushBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushBroadcastReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        Bundle bundle = intent.getExtras();
        Logger2.log(TAG, "onReceive:" + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger2.log(TAG, "JPush用户注册成功" + " JPush id received: " + JPushInterface.getRegistrationID(context));
            // The last argument is 0 here, while the MiPush receiver passes 1 for the same calls.
            AppService.startRegisterDevice(context, JPushInterface.getRegistrationID(context), 0);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if (bundle.containsKey(JPushInterface.EXTRA_MESSAGE)) {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                Logger2.log(TAG, "接受到推送下来的自定义消息, message = " + message);
                try {
                    // The message body must be a plain integer such as "5"; anything else throws
                    // NumberFormatException, which the catch prints and drops.
                    int count = Integer.parseInt(message);
                    // When the app process is running the count goes through AppService; otherwise
                    // the badge is set directly on the launcher icon via ShortcutBadger.
                    if (ProcessUtils.isAppProcessRunning(AppCore.getApplication())) {
                        AppService.startNotifyMessageCount(context, count);
                    } else {
                        ShortcutBadger.applyCount(context, count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            Logger2.log(TAG, "接受到推送下来的通知 extras = " + json + ", msgId = " + msgId);
            String url = null;
            // With no extras JSON or a parse failure, url stays null and the RECEIVED report below
            // still goes out with a null url.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject result = JSON.parseObject(json);
                    if (result != null && result.containsKey("url")) {
                        url = result.getString("url");
                    }
                    // A payload without a url returns here, so neither the history timestamps nor
                    // the RECEIVED report are written.
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    long timestamp = System.currentTimeMillis();
                    // Every notification reaching this line stamps the overall history with the
                    // current milliseconds as a string; then at most one category is stamped.
                    AppSharePreferences.setNotifyAllHistory(context, "" + timestamp);
                    // Checks run in order, so a url containing both "news" and "game" only stamps
                    // the news history; a url matching none stamps no category.
                    if (url.contains("news")) {
                        AppSharePreferences.setNotifyNewsHistory(context, "" + timestamp);
                    } else if (url.contains("game")) {
                        AppSharePreferences.setNotifyGameHistory(context, "" + timestamp);
                    } else if (url.contains("program")) {
                        AppSharePreferences.setNotifyProgramHistory(context, "" + timestamp);
                    } else if (url.contains("living_chatroom")) {
                        AppSharePreferences.setNotifyLivingHistory(context, "" + timestamp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            AppService.startReportPushPoint(context, "RECEIVED", url, msgId, 0);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            Logger2.log(TAG, "用户点击打开了通知 extras = " + json + ", msgId = " + msgId);
            String url = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject result = JSON.parseObject(json);
                    if (result != null && result.containsKey("url")) {
                        url = result.getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Every backslash-slash pair is deleted outright, so "a\/b" becomes "ab".
            if (!Lang.isEmpty(url)) {
                url = url.replace("\\/", "");
            }
            // openNotification is called even when url stayed null.
            PushNotifier.openNotification(context, url);
            AppService.startReportPushPoint(context, "OPENED",url, msgId, 0);
        } else {
            Logger2.log(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
    

}
