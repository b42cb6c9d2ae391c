/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the SDK's entry calls. The carrier authentication and the proxy core are not in this build:
 * those calls only log; the app registers no listener.
 */
package com.tm.sdk.proxy;

import android.content.Context;
import android.util.Log;

import com.tm.sdk.cache.GeneralCheckJob;
import com.tm.sdk.model.UserInfo;
import com.tm.sdk.utils.BusinessUtil;
import com.tm.sdk.utils.CryptoUtils;
import com.tm.sdk.utils.NetUtils;
import com.tm.sdk.utils.ServerConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Proxy {

    private static final String TAG = "TMProxy";
    private static ExecutorService sExecutor;

    /** What the SDK tells the app. */
    public interface TMCPListener {
        void onOrderCheckCallback(int status);

        void onSimStatusCheckCallback(int status);

        void onWspxEventCallback(String json);

        void onQueryRealTimeTrafficCallBack(String response);

        void onRealtimeTrafficAlert(String response);
    }

    /** The app's listener; none is registered in this app. */
    public static TMCPListener getTMCPListener() {
        return null;
    }

    /** Runs the SDK's HTTP jobs one after another off the main thread. */
    public static synchronized Executor getGeneralAsyncHttpExecutor() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "tm-http");
                t.setDaemon(true);
                return t;
            });
        }
        return sExecutor;
    }

    /** Asks the SDK's server whether the free-flow service is available for this client. */
    public static void checkWspxAvailable() {
        getGeneralAsyncHttpExecutor().execute(new GeneralCheckJob());
    }

    public static void doAuth(boolean force) {
        Log.d(TAG, "doAuth: the carrier authentication is not in this build");
    }

    public static void doXiaowoAuth() {
        Log.d(TAG, "doXiaowoAuth: the carrier authentication is not in this build");
    }

    public static void doXiaowoReauth() {
        Log.d(TAG, "doXiaowoReauth: the carrier authentication is not in this build");
    }

    public static void startSchedualXiaowoAuth() {
        Log.d(TAG, "startSchedualXiaowoAuth: the carrier authentication is not in this build");
    }

    public static void doXiaowoGetUrlList() {
        Log.d(TAG, "doXiaowoGetUrlList: the carrier url list is not in this build");
    }

    public static void setViaProxy(boolean viaProxy) {
        ProxyContext.sViaProxy = viaProxy;
    }

    public static boolean isWspxStart() {
        return BusinessUtil.isProxyRunning();
    }

    public static String getImsi() {
        Context context = BusinessUtil.getAppContext();
        return context == null ? "" : NetUtils.getImsi(context);
    }

    public static String getWspxClientInfo() {
        UserInfo account = BusinessUtil.getAccount();
        return ProxyContext.buildClientInfo(account == null ? "" : account.getToken(), getImsi());
    }

    /** Same as {@link #getWspxClientInfo()}. */
    public static String getXiaowoClientInfo() {
        return getWspxClientInfo();
    }

    public static String getGeneralClientParam() {
        return CryptoUtils.encrypt(getWspxClientInfo());
    }

    /** The order pages' host the server gave, else the SDK's own. */
    public static String getWspxPMSHost() {
        UserInfo account = BusinessUtil.getAccount();
        String host = account == null ? "" : account.getPmsHost();
        return host.isEmpty() ? ServerConfig.getHost() : host;
    }

    /** Handles the SDK's xiaowo callback url a page opens; false for any other url. */
    public static boolean setWspxCallbackUrl(Context context, String url) {
        if (url != null && url.contains("xiaowocall/")) {
            return BusinessUtil.handleXiaowoCall(context, url);
        }
        return false;
    }
}
