/*
 * Posts a fixed error report with code 1024 to the uploadLog endpoint under the configured base
 * URL. The network type string passed to the constructor appears both in the query string from
 * buildQueryString and in the JSON body from buildEntity. Both prefix the SDK version with spe_ or
 * pub_ according to NetworkType.getType(). The body adds account fields only when the type is 1
 * and an account exists. The success hook does nothing, and only the failure hook reaches the
 * listener.
 */
package com.tm.sdk.cache;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.ProxyContext;
import com.tm.sdk.utils.BusinessUtil;
import com.tm.sdk.utils.NetUtils;
import com.tm.sdk.utils.NetworkType;
import com.tm.sdk.utils.ServerConfig;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class ErrorCodeReportJob extends HttpJob {
    private static final String TAG = "ErrorCodeReportJob";
    /**
     * Copied unchanged into both the query string and the JSON body.
     */
    private String networkType;

    private ErrorCodeReportCallback listener;

    public interface ErrorCodeReportCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public ErrorCodeReportJob(String type) {
        super(ErrorCodeReportJob.class.getSimpleName());
        networkType = type;
    }

    public void setListener(ErrorCodeReportCallback l) {
        listener = l;
    }

    @Override
    protected void onReportSucceeded(String response) {
    }

    @Override
    protected void onReportFailed(int responseCode, String content) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    protected String getUrl() {
        // The query is rebuilt on each call and reflects NetworkType at that moment; for example,
        // type 1, SDK 2.0 and network wifi give
        // /frontoffice/uploadLog?sdkversion=pub_2.0&error=1024&networkType=wifi.
        return ServerConfig.getBaseUrl() + "/frontoffice/uploadLog" + buildQueryString();
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected HttpEntity buildEntity() {
        StringEntity se = null;

        // These lookups sit outside the try, so an exception from any of them propagates out of
        // buildEntity instead of producing a null body.
        String sdkVersion = ProxyContext.getSdkVersion();
        Log.i(TAG, "the sdk version is :" + sdkVersion);
        String ndkVersion = ProxyContext.getNdkVersion();
        String imsi = Proxy.getImsi();
        String carrier = com.tm.sdk.model.CarrierInfo.getCarrier(imsi);
        JSONObject json = new JSONObject();

        try {
            // Any type other than 1, including 0, tags the version spe_, and only type 1 adds
            // account fields.
            switch (NetworkType.getType()) {
                case 0:
                    json.put("sdkVersion", "spe_" + sdkVersion);
                    break;
                case 1:
                    json.put("sdkVersion", "pub_" + sdkVersion);

                    // With no account, the body carries no token, isXiaowo or order fields at all.
                    if (BusinessUtil.getAccount() != null) {
                        json.put("token", BusinessUtil.getAccount().getToken());
                        json.put("isXiaowo", BusinessUtil.getAccount().getIsXiaowo());

                        // Empty defaults keep both keys in the body even when isXiaowo is not 1.
                        String xiaowoOrderStatus = "";
                        String xiaowoAuthResult = "";
                        if (BusinessUtil.getAccount().getIsXiaowo() == 1) {
                            xiaowoOrderStatus = String.valueOf(BusinessUtil.getAccount().getXiaowoOrderStatus());
                            xiaowoAuthResult = BusinessUtil.getAccount().getXiaowoAuthResult();
                        }

                        json.put("xiaowoOrderStatus", xiaowoOrderStatus);
                        json.put("xiaowoAuthResult", xiaowoAuthResult);
                    }

                    break;
                default:
                    json.put("sdkVersion", "spe_" + sdkVersion);
                    break;
            }

            json.put("ndkVersion", ndkVersion);
            json.put("networkType", networkType);
            json.put("carrier", carrier);
            json.put("deviceName", NetUtils.getDeviceName());
            // This is the same fixed code as the error parameter in the query string.
            json.put("errorCode", 1024);
            json.put("imsi", imsi);

            // If any put or the entity constructor throws, se stays null and null is returned.
            se = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return se;
    }

    private String buildQueryString() {
        StringBuilder sb = new StringBuilder();
        // The leading ? is always written, so the result can be appended directly to the path.
        sb.append("?");
        try {

            switch (NetworkType.getType()) {
                case 0:
                    sb.append("sdkversion=spe_" + ProxyContext.getSdkVersion());
                    break;
                case 1:
                    sb.append("sdkversion=pub_" + ProxyContext.getSdkVersion());
                    break;
                default:
                    sb.append("sdkversion=spe_" + ProxyContext.getSdkVersion());
                    break;
            }
            sb.append("&error=1024");
            sb.append("&networkType=" + networkType);
        } catch (Exception e) {
            // The exception is swallowed, and the URL uses whatever was appended before the
            // failure, at least the ?.
            ThrowableExtension.printStackTrace(e);
        }
        return sb.toString();
    }
}
