/*
 * Uploads an access log as a multipart POST to the log server URL captured at construction.
 * buildEntity collects device, app, network and SDK fields into a map, encrypting the IMEI and
 * IMSI with CryptoUtils. It also adds a hashed authKey, a SIM token under one condition and the
 * DNS cache records as a JSON array. Every map entry is then written as a text field, and the log
 * bytes are attached as a gzip file part. The result hooks only forward to an optional listener.
 */
package com.tm.sdk.cache;

import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tm.sdk.proxy.ProxyContext;
import com.tm.sdk.utils.CryptoUtils;
import com.tm.sdk.utils.HashUtils;
import com.tm.sdk.utils.Logger2;
import com.tm.sdk.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;

public class LogReportJob extends HttpJob {
    private static final String TAG = "LogReportJob";
    private final String url;
    /**
     * Sent as the text true or false in the reportFirstTime field.
     */
    private final boolean reportFirstTime;
    /**
     * Held by reference rather than copied, and read when the body is built.
     */
    private final byte[] logBytes;

    private LogReportCallback listener;

    public interface LogReportCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public LogReportJob(byte[] data, boolean isFirstTime) {
        super(LogReportJob.class.getSimpleName());
        logBytes = data;
        reportFirstTime = isFirstTime;
        // Resolved once here, so later service config changes do not reach this job.
        url = ProxyContext.getServiceConfig().getLogServer().getUrl();
    }

    public void setListener(LogReportCallback l) {
        listener = l;
    }

    @Override
    protected void onReportSucceeded(String response) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    protected void onReportFailed(int responseCode, String content) {
        if (listener != null) {
            listener.onFailure(content);
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HttpEntity buildEntity() {
        MultipartBuilder me = null;
        try {
            com.tm.sdk.model.DeviceInfo deviceInfo = ProxyContext.getDeviceInfo();
            com.tm.sdk.model.AppInfo appInfo = ProxyContext.getAppInfo();

            final String imei = CryptoUtils.encrypt(deviceInfo.getImei());
            final String imsi = CryptoUtils.encrypt(deviceInfo.getImsi());
            final String packageName = appInfo.getPackageName();
            final String networkType = ProxyContext.getNetworkState().getNetworkType();
            final String carrier = ProxyContext.getCarrier();
            // One timestamp feeds both the timestamp field and the authKey hash, so the two match.
            final String timeStamp = NetUtils.getTimestamp();
            // The hash input is the timestamp, the salt and the package name concatenated with no
            // separators.
            final String bkpk = HashUtils.hash(timeStamp + "YOUR_AUTH_SALT" + packageName);

            // An empty string means no token, and the token field is still sent.
            String simToken = "";

            //非小沃用户并且本地保存有token，则上传，否则不上传
            if (!TextUtils.isEmpty(ProxyContext.getSimManager().getSimInfo().getToken())
                    && !ProxyContext.getSimManager().getSimInfo().isXiaowo()) {
                simToken = ProxyContext.getSimManager().getSimInfo().getToken();
            }

            Map<String, String> reportInfoMap = new HashMap<>();
            reportInfoMap.put("imei", imei);
            reportInfoMap.put("packageName", packageName);
            reportInfoMap.put("networkType", networkType);
            reportInfoMap.put("carrier", carrier);
            // Booleans and numbers are turned into text because every multipart field value is a
            // String.
            reportInfoMap.put("viaProxy", String.valueOf(ProxyContext.isViaProxy()));
            reportInfoMap.put("serviceType", String.valueOf(ProxyContext.getServiceConfig().getServiceType()));
            reportInfoMap.put("timestamp", timeStamp);
            reportInfoMap.put("authKey", bkpk);
            reportInfoMap.put("platform", deviceInfo.getPlatform());
            reportInfoMap.put("appVersion", appInfo.getAppVersion());
            reportInfoMap.put("cpu", String.valueOf(NetUtils.getCpuInfo()));
            reportInfoMap.put("memory", String.valueOf(NetUtils.getMemoryInfo()));
            reportInfoMap.put("resolution", deviceInfo.getResolution());
            reportInfoMap.put("sdkVersion", ProxyContext.getSdkVersion());
            reportInfoMap.put("reportFirstTime", String.valueOf(reportFirstTime));
            // The model joins the manufacturer and device name with a space, unlike the underscore
            // form used for crash reports.
            reportInfoMap.put("model", Build.MANUFACTURER + " " + NetUtils.getDeviceName());
            reportInfoMap.put("type", "tm-sdk");
            reportInfoMap.put("codec", "gzip");
            reportInfoMap.put("imsi", imsi);
            reportInfoMap.put("token", simToken);


            // The DNS records are serialised to JSON text so they fit in a single string field.
            JSONArray dnsRecordObjs = toJsonArray(ProxyContext.getDnsCache()
                    .getRecords());

            reportInfoMap.put("dnsList", dnsRecordObjs.toString());

            // The logged map includes the encrypted identifiers and any SIM token.
            Logger2.debug(TAG, "Log report content: " + reportInfoMap.toString());

            me = new MultipartBuilder();
            for (Map.Entry<String, String> entry : reportInfoMap.entrySet()) {
                me.addField(entry.getKey(), entry.getValue());
            }
            me.addFile("filename", "accesslog.gzip", logBytes, true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any exception, including one from the DNS cache or SIM manager lookups, yields a
            // null body.
            me = null;
        }
        return me;
    }
}
