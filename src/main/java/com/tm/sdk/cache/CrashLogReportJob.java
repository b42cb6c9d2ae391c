/*
 * Sends one crash record as a multipart POST to the log server URL, which is read from the service
 * config when the job is constructed. buildEntity gathers app, device and SDK fields into a map
 * and writes each entry as a text field. It then attaches the crash's log bytes as a gzip file
 * part. The success and failure hooks forward to an optional listener and log the outcome.
 */
package com.tm.sdk.cache;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tm.sdk.proxy.ProxyContext;
import com.tm.sdk.utils.Logger2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class CrashLogReportJob extends HttpJob {
    private static final String TAG = "CrashLogReportJob";
    private final com.tm.sdk.model.CrashInfo crashInfo;
    /**
     * Captured once in the constructor, so a later change to the service config does not reach a
     * job that is already built.
     */
    private final String url;

    /**
     * Optional; when it is null, results are only logged. The hooks read it at call time, so it
     * must be set before the job finishes.
     */
    private CrashReportCallback listener;

    public interface CrashReportCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public CrashLogReportJob(com.tm.sdk.model.CrashInfo info) {
        super(CrashLogReportJob.class.getSimpleName());
        crashInfo = info;
        url = ProxyContext.getServiceConfig().getLogServer().getUrl();
    }

    public void setListener(CrashReportCallback l) {
        listener = l;
    }

    @Override
    protected void onReportSucceeded(String response) {
        if (listener != null) {
            listener.onSuccess();
        }
        Logger2.debug(TAG, "report succeed");
    }

    @Override
    protected void onReportFailed(int responseCode, String content) {
        if (listener != null) {
            listener.onFailure(content);
        }
        Logger2.debug(TAG, "report failture: " + content);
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
        // Any exception below, including a null app or device info, turns into a null return
        // rather than propagating.
        MultipartBuilder me = null;
        try {
            com.tm.sdk.model.AppInfo appInfo = ProxyContext.getAppInfo();
            com.tm.sdk.model.DeviceInfo deviceInfo = ProxyContext.getDeviceInfo();
            // HashMap keeps no fixed order, so the fields are written to the multipart body in an
            // unspecified order.
            Map<String, String> reportInfoMap = new HashMap<>();
            reportInfoMap.put("packageName", appInfo.getPackageName());
            // Milliseconds since the epoch at the moment the body is built, not when the crash
            // happened.
            reportInfoMap.put("timestamp", String.valueOf(new Date().getTime()));
            reportInfoMap.put("platform", deviceInfo.getPlatform());
            // Brand and model are joined by an underscore; for example, brand A and model B give
            // A_B.
            reportInfoMap.put("model", deviceInfo.getBrand() + "_" + deviceInfo.getModel());
            reportInfoMap.put("type", "wspx-crash");
            // Concatenating with an empty string turns the value into its string form.
            reportInfoMap.put("fromSDK", crashInfo.getFromSdk() + "");
            reportInfoMap.put("codec", "gzip");
            reportInfoMap.put("summary", crashInfo.getSummary());
            reportInfoMap.put("appVersion", appInfo.getAppVersion());
            reportInfoMap.put("sdkVersion", ProxyContext.getSdkVersion());
            Logger2.debug(TAG, "crash report: " + reportInfoMap.toString());

            me = new MultipartBuilder();
            for (Map.Entry<String, String> entry : reportInfoMap.entrySet()) {
                me.addField(entry.getKey(), entry.getValue());
            }
            // The log bytes go in as a file part named crashlog.gzip, and the codec field above
            // labels them gzip.
            me.addFile("filename", "crashlog.gzip", crashInfo.getLogData(), true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            me = null;
        }
        return me;
    }
}
