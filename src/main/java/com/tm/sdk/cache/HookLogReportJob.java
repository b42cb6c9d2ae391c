/*
 * Uploads one hook log as a multipart POST to a fixed URL. buildEntity writes type and codec
 * fields plus a client-info field encoded with CryptoUtils, whose source depends on NetworkType.
 * It then attaches the log data as a gzip file part and calls the listener's onComplete. The
 * result hooks call onSuccess or onFailure.
 */
package com.tm.sdk.cache;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.ProxyContext;
import com.tm.sdk.utils.CryptoUtils;
import com.tm.sdk.utils.NetworkType;
import com.tm.sdk.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class HookLogReportJob extends HttpJob {
    private static final String TAG = "hookLogReportJob";
    /**
     * Read only in buildEntity; if it is null, getData throws and the body becomes null.
     */
    private com.tm.sdk.model.HookLog hookData = null;
    private HookLogReportCallback listener;

    public interface HookLogReportCallback {
        void onSuccess();

        void onFailure(String msg);

        void onComplete();
    }

    public HookLogReportJob(com.tm.sdk.model.HookLog data) {
        super(HookLogReportJob.class.getSimpleName());
        hookData = data;
    }

    public void setListener(HookLogReportCallback l) {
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
        return ServerConfig.HOOK_LOG_URL;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public HttpEntity buildEntity() {
        MultipartBuilder me = null;
        try {
            Map<String, String> reportInfoMap = new HashMap<>();
            reportInfoMap.put("type", "tm-debug");
            reportInfoMap.put("codec", "gzip");

            // Type 0 builds client info from ProxyContext with empty and null arguments, and any
            // other type uses Proxy's client info.
            if (NetworkType.getType() == 0) {
                reportInfoMap.put("clientInfo",
                        CryptoUtils.encode(ProxyContext.buildClientInfo("", null)));
            } else {
                reportInfoMap.put("clientInfo",
                        CryptoUtils.encode(Proxy.getWspxClientInfo()));
            }

            me = new MultipartBuilder();
            for (Map.Entry<String, String> entry : reportInfoMap.entrySet()) {
                me.addField(entry.getKey(), entry.getValue());
            }
            // getData(true) runs when the body is built, so the bytes reflect the hook log's state
            // at that moment.
            me.addFile("filename", "elfHook.gzip", hookData.getData(true), true);
            // onComplete fires once the body has been assembled, not when the upload finishes; it
            // is skipped if any earlier step throws.
            if(listener != null){
                listener.onComplete();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            me = null;
        }
        return me;
    }
}
