/**
 * Stand-in for the part of the tm traffic-proxy (free-flow) SDK that the first commit lacks (no registry serves the SDK):
 * the proxy's state and what it knows of the app, device, network and account. Its context and
 * account are BusinessUtil's. The proxy core is not in this build, so it never starts.
 */
package com.tm.sdk.proxy;

import android.content.Context;

import com.tm.sdk.model.AppInfo;
import com.tm.sdk.model.CarrierInfo;
import com.tm.sdk.model.DeviceInfo;
import com.tm.sdk.model.NetworkInfo2;
import com.tm.sdk.model.UserInfo;
import com.tm.sdk.utils.BusinessUtil;
import com.tm.sdk.utils.NetUtils;
import com.tm.sdk.utils.ServerConfig;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyContext {

    private static final String SDK_VERSION = "1.0.0";
    private static final ProxyContext sInstance = new ProxyContext();
    private static volatile int sFlags;
    static volatile boolean sViaProxy;

    public static void init(Context context) {
        BusinessUtil.setAppContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static Context context() {
        return BusinessUtil.getAppContext();
    }

    public static ProxyContext getInstance() {
        return sInstance;
    }

    /** Where the proxy keeps its files. */
    public String getDataDir() {
        return context().getFilesDir().getAbsolutePath();
    }

    public static boolean isStarted() {
        return BusinessUtil.isProxyRunning();
    }

    /** Whether traffic goes through the running proxy. */
    public static boolean isActive() {
        return isStarted() && sViaProxy;
    }

    public static boolean isViaProxy() {
        return sViaProxy;
    }

    public static void stop() {
        sViaProxy = false;
        BusinessUtil.setProxyRunning(false);
    }

    public static void restart() {
        stop();
        BusinessUtil.startProxy(context());
    }

    public static int getFlags() {
        return sFlags;
    }

    public static void setFlags(int flags) {
        sFlags = flags;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /** Version of the native proxy library; "" as none is loaded. */
    public static String getNdkVersion() {
        return "";
    }

    public static AppInfo getAppInfo() {
        return new AppInfo(context());
    }

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(context());
    }

    public static NetworkInfo2 getNetworkInfo() {
        return NetworkInfo2.getInstance(context());
    }

    public static NetworkInfo2 getNetworkState() {
        return getNetworkInfo();
    }

    public static UserInfo getUserInfo() {
        return BusinessUtil.getAccount();
    }

    public static String getCarrier() {
        return CarrierInfo.getCarrier(NetUtils.getImsi(context()));
    }

    public static ServiceConfig getServiceConfig() {
        return ServiceConfig.INSTANCE;
    }

    public static SimManager getSimManager() {
        return SimManager.INSTANCE;
    }

    public static DnsCache getDnsCache() {
        return DnsCache.INSTANCE;
    }

    /** The client description the SDK's server reads, as json text. */
    public static String buildClientInfo(String token, String imsi) {
        JSONObject json = new JSONObject();
        try {
            AppInfo app = getAppInfo();
            json.put("packageName", app.getPackageName());
            json.put("appVersion", app.getAppVersion());
            json.put("platform", getDeviceInfo().getPlatform());
            json.put("sdkVersion", SDK_VERSION);
            json.put("networkType", getNetworkInfo().getNetworkType());
            json.put("token", token == null ? "" : token);
            json.put("imsi", imsi == null ? "" : imsi);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The service the account uses and where its logs go. */
    public static class ServiceConfig {
        static final ServiceConfig INSTANCE = new ServiceConfig();

        public LogServer getLogServer() {
            return LogServer.INSTANCE;
        }

        /** The account's service status. */
        public int getServiceType() {
            UserInfo account = BusinessUtil.getAccount();
            return account == null ? 0 : account.getServiceStatus();
        }
    }

    /** The server that takes the access logs. */
    public static class LogServer {
        static final LogServer INSTANCE = new LogServer();

        public String getUrl() {
            return ServerConfig.getBaseUrl() + "/frontoffice/uploadAccessLog";
        }
    }

    /** The SIM's account. */
    public static class SimManager {
        static final SimManager INSTANCE = new SimManager();

        public UserInfo getSimInfo() {
            return BusinessUtil.getAccount();
        }
    }

    /** Host names the proxy resolved; none, as the proxy never runs here. */
    public static class DnsCache {
        static final DnsCache INSTANCE = new DnsCache();

        public List<JSONObject> getRecords() {
            return Collections.emptyList();
        }
    }
}
