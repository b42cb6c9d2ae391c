/*
 * Sends one order action as a JSON POST to the order endpoint under the server base URL. HttpJob
 * calls buildEntity and then one of the two report callbacks. An HTTP 200 answer is ignored. Any
 * other outcome notifies the listener, if one was set before the job ran.
 */
package com.tm.sdk.cache;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tm.sdk.utils.ServerConfig;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Reports an order action (the SDK's inner action and the app's action) with the token and IMSI.
 * As in ErrorCodeReportJob, the callback's onSuccess is called when the report failed, so the
 * caller sends it again.
 */
public class OrderJob extends HttpJob {
    private final int innerAction;
    private final int appAction;
    private final String token;
    private final String imsi;
    /**
     * Optional. It is read only when the report fails, so with no listener a failed report is
     * dropped silently.
     */
    private OrderCallback listener;

    public interface OrderCallback {
        void onSuccess();
    }

    public OrderJob(int innerAction, int appAction, String token, String imsi) {
        super(OrderJob.class.getSimpleName());
        this.innerAction = innerAction;
        this.appAction = appAction;
        this.token = token;
        this.imsi = imsi;
    }

    public void setListener(OrderCallback l) {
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
        return ServerConfig.getBaseUrl() + "/frontoffice/orderAction";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected HttpEntity buildEntity() {
        try {
            JSONObject json = new JSONObject();
            json.put("innerAction", innerAction);
            json.put("appAction", appAction);
            json.put("token", token);
            // org.json's put removes the key for a null value, so a null token or imsi is left out
            // of the body rather than sent as null.
            json.put("imsi", imsi);
            // StringEntity with a charset labels the body text/plain in that charset, and HttpJob
            // sends that as the Content-Type.
            return new StringEntity(json.toString(), "UTF-8");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A null entity makes HttpJob POST with no body.
            return null;
        }
    }
}
