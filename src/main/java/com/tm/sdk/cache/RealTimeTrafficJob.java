/*
 * POSTs one url-encoded form field, clientParam, to the real-time traffic endpoint. It hands the
 * raw answer text to the listener. A 200 goes to onSuccess. Anything else, including a connection
 * failure, goes to onFailure.
 */
package com.tm.sdk.cache;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the SDK's server for the account's real-time traffic and passes the raw answer on.
 */
public class RealTimeTrafficJob extends HttpJob {
    /**
     * Optional. Without it the answer is read and discarded.
     */
    private RealTimeTrafficCallback listener;

    public interface RealTimeTrafficCallback {
        void onSuccess(String response);

        void onFailure(String response);
    }

    public RealTimeTrafficJob() {
        super(RealTimeTrafficJob.class.getSimpleName());
    }

    public void setListener(RealTimeTrafficCallback l) {
        listener = l;
    }

    @Override
    protected void onReportSucceeded(String response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    @Override
    protected void onReportFailed(int responseCode, String content) {
        if (listener != null) {
            listener.onFailure(content);
        }
    }

    @Override
    protected String getUrl() {
        return ServerConfig.getBaseUrl() + "/frontoffice/realTimeTraffic";
    }

    @Override
    protected String getRequestMethod() {
        return "POST";
    }

    @Override
    protected HttpEntity buildEntity() {
        try {
            List<NameValuePair> params = new ArrayList<>();
            // The entity sets the application/x-www-form-urlencoded content type that HttpJob
            // forwards. The value is percent-encoded as UTF-8.
            params.add(new BasicNameValuePair("clientParam", Proxy.getGeneralClientParam()));
            return new UrlEncodedFormEntity(params, "UTF-8");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // On failure the POST goes out with no body at all.
            return null;
        }
    }
}
