/*
 * Decides whether a video may play on the current network and shows the mobile-data warning
 * dialog. setFreeFlowOpen writes both static flags, but checkNetworkStatus reads only enabled, so
 * playback is allowed on Wi-Fi, or on a connected non-Wi-Fi network when that flag is true.
 * showAlert routes each dialog button, and a cancel, to the listener's matching method.
 * isFlowPacketUrl matches carrier hosts by substring.
 */
package com.ralvador.news.flowpacket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.news.util.NetworkUtils;

/**
 * 运营商免流量包：服务器配置是否开放；用移动网络看视频前提醒用户。
 */
public class FlowPacket {

    /** 免流服务是否开放（两个名字同一个开关，由 {@link #setFreeFlowOpen(boolean)} 一起设置）。 */
    public static boolean enabled = false;
    public static boolean isEnabled = false;

    /** 提醒框的选择。 */
    public abstract static class OnFlowPacketAlertActionClicked {
        /** 继续用流量播放。 */
        public abstract void onConfirm();

        public abstract void onCancel();

        /** 去了解/开通免流；不处理时等同于取消。 */
        public void onRedirect() {
            // Redirect defaults to cancel, so a subclass that implements only the two abstract
            // methods still gets a callback when the neutral button is pressed.
            onCancel();
        }
    }

    public static void setFreeFlowOpen(boolean open) {
        enabled = open;
        isEnabled = open;
    }

    /** 免流开通页的地址（运营商域名）在网页里直接打开。 */
    public static boolean isFlowPacketUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        // A substring match, so any host that contains one of these fragments counts. A URL that
        // parses with no host, such as a relative path, returns false.
        return host != null && (host.contains("10010") || host.contains("10086") || host.contains("189.cn") || host.contains("wostore"));
    }

    /** 提醒正在使用移动网络。 */
    public static void showAlert(Context context, final OnFlowPacketAlertActionClicked listener) {
        // Only an Activity is checked for finishing; any other context goes straight to the
        // builder.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setMessage("当前为非 Wi-Fi 网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .setNeutralButton("免流量", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onRedirect();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling the dialog, for example with the back key, reports onCancel as
                    // well. Pressing a button dismisses the dialog without calling this listener,
                    // so only one callback fires.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
    }

    /** 检查网络：Wi-Fi 直接允许；移动网络在没有开通免流时需要提醒；没有网络时不允许。 */
    public static void checkNetworkStatus(Context context, OnNetworkStatusCallback callback) {
        boolean connected = NetworkUtils.isNetworkConnected(context);
        // Wi-Fi is queried only when a connection exists, so a disconnected device never reports
        // Wi-Fi.
        boolean wifi = connected && NetworkUtils.isWifiConnected(context);
        // Example: mobile data with enabled false gives allowed false, wifi false and the
        // mobile-network message. With no connection all three flags are false. On Wi-Fi the
        // message is "".
        boolean allowed = wifi || (connected && enabled);
        String message = !connected ? "网络不可用" : wifi ? "" : "当前为移动网络";
        if (callback != null) callback.onResult(allowed, wifi, connected, message);
    }
}
