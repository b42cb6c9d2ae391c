/*
 * Handles Xiaomi push callbacks. Pass-through messages of type "notify" set the badge count.
 * Notification arrival and clicks are reported through AppService with the notify id and a
 * trailing 1, and a click also opens the payload URL through PushNotifier. A successful register
 * result triggers device registration when the id differs from the stored one. The remaining
 * callbacks only log.
 */
package com.galvodor.news.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.core.service.AppService;
import com.ralvador.news.util.AppSharePreferences;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.galvodor.news.notify.PushNotifier;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 继承PushMessageReceiver,接收小米推送的广播,重写其中的方法,监听通知信息
 */
@NBSInstrumented
public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Hold the last registration id and message content seen by this instance; each callback
     * overwrites them before reading.
     */
    private String mRegId;
    private String mContent;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        super.onReceiveMessage(context, message);
        Logger2.log("MiPushMessageReceiver", "onReceiveMessage:" + message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mContent = message.getContent();
        Logger2.log("MiPushMessageReceiver", "onReceivePassThroughMessage:" + mContent);
        if (!TextUtils.isEmpty(mContent)) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(mContent);
				// The payload must be a JSON object with "type" and "content"; e.g.
				// {"type":"notify","content":"3"} sets the badge to 3, and other types are
				// ignored.
				if (json.has("type") && json.has("content")) {
                    String type = json.getString("type");
                    String content = json.getString("content");
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)) {
                        if ("notify".equals(type)) {
                            // A non-numeric content throws NumberFormatException, caught by the
                            // broad catch below together with JSON errors.
                            PushNotifier.updateBadgeCount(context, Integer.parseInt(content));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        VdsAgent.onXiaoMiMessageClick(this, context, message);
        mContent = message.getContent();
        Logger2.log("MiPushMessageReceiver", "onNotificationMessageClicked:" + mContent + "   " + Thread.currentThread().getName() + "， " + hashCode());
        // Empty content skips both navigation and the OPENED report.
        if (!TextUtils.isEmpty(mContent)) {
            String url = null;
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(mContent);
                if (json.has("url")) {
                    url = json.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // As in the JPush receiver, every backslash-slash pair is removed before the URL is
            // opened.
            if (!Lang.isEmpty(url)) {
                url = url.replace("\\/", "");
            }
            // Reached with a null url when the JSON lacked "url" or failed to parse.
            PushNotifier.openNotification(context, url);
            AppService.startReportPushPoint(context, "OPENED", url, String.valueOf(message.getNotifyId()), 1);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        VdsAgent.onXiaoMiMessageArrived(this, context, message);
        mContent = message.getContent();
        Logger2.log("MiPushMessageReceiver", "onNotificationMessageArrived:" + mContent);
        if (!TextUtils.isEmpty(mContent)) {
            String url = null;
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(mContent);
                if (json.has("url")) {
                    url = json.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike a click, arrival reports the url as parsed, without removing backslash-slash
            // pairs, and opens nothing.
            AppService.startReportPushPoint(context, "RECEIVED",url, String.valueOf(message.getNotifyId()), 1);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Logger2.log("MiPushMessageReceiver", "onCommandResult:" + message.getCommand());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        Logger2.log("MiPushMessageReceiver", "onReceiveRegisterResult:" + command);
        List<String> arguments = message.getCommandArguments();
        // With no arguments cmdArg1 is null, so a successful register would pass a null id on to
        // startRegisterDevice.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // Only result code 0 is acted on; any other code is ignored after logging.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Logger2.log("MiPushMessageReceiver", "mipush registerId:" + mRegId);
                String regId = AppSharePreferences.getDeviceId(context);
                // Registration is requested only when no device id is stored yet or the stored one
                // differs, so repeated register results with the same id cause no call.
                if (TextUtils.isEmpty(regId) || !regId.equals(mRegId)) {
                    AppService.startRegisterDevice(context, mRegId, 1);
                }
            }
        }
    }
}
