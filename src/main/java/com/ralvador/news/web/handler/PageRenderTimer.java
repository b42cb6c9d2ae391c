/*
 * Times a page load and how long it stays visible, and reports each figure as a stat request URL.
 * markStart stamps the start. reportRendered sends the render time once, using code 100009 if
 * markLeave came before it and 100010 otherwise, and it also starts the visible-time clock.
 * accumulateVisible and markResume then add up visible intervals. reportDuration sends that total,
 * or the time since markStart when no visible time was counted.
 */
package com.ralvador.news.web.handler;

import android.net.Uri;

import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.core.service.AppService;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.util.AppGlobals.ApiUrls;
import com.ralvador.news.util.AppUtils;

/**
 * 页面渲染和可见时长上报
 */
public class PageRenderTimer {

    private BaseDqdActivity activity;
    private long startTime;
    private boolean navigatedAway = false;
    private boolean pendingLeave = false;
    private boolean reported = false;
    /**
     * Stays zero until reportRendered runs, and markResume and accumulateVisible do nothing while
     * it is zero, so visible time is counted only after rendering.
     */
    private long lastResumeTime;
    private long visibleDuration;
    private String url;

    public PageRenderTimer(BaseDqdActivity activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markLeave() {
        pendingLeave = true;
        navigatedAway = false;
    }

    public void reportRendered() {
        // Only the first call sends a render report; later calls return here.
        if (reported) return;
        if (!pendingLeave) {
            navigatedAway = true;
        }
        pendingLeave = false;
        long now = System.currentTimeMillis();
        lastResumeTime = now;
        long diff = now - startTime;

        if (navigatedAway) {
            sendReport(100010, url, diff);
        } else {
            sendReport(100009, url, diff);
        }
        reported = true;
    }

    public void accumulateVisible() {
        // Adds the time since the last resume stamp but does not move the stamp, so each call
        // needs a markResume before the next one. For example, a resume at 10000 ms and a call at
        // 13000 ms add 3000.
        if (lastResumeTime != 0) {
            visibleDuration += (System.currentTimeMillis() - lastResumeTime);
        }
    }

    public void markResume() {
        if (lastResumeTime != 0) {
            lastResumeTime = System.currentTimeMillis();
        }
    }

    public void reportDuration() {
        // Zero visible time means nothing was accumulated, so the whole span since markStart is
        // sent under 100012 instead. For example, a start at 1000 ms and a call at 6000 ms send
        // 5000.
        if (visibleDuration == 0) {
            long duration = System.currentTimeMillis() - startTime;
            sendReport(100012, url, duration);
        } else {
            sendReport(100011, url, visibleDuration);
        }
    }

    private void sendReport(int tcode, String link, long elapsed) {
        StringBuilder urlBuilder = new StringBuilder(ApiUrls.statHost);
        urlBuilder.append("?action=rendered");
        urlBuilder.append("&tcode=").append(tcode);
        urlBuilder.append("&appid=").append(1);
        urlBuilder.append("&net=").append(AdParamProvider.getNetworkType(activity));
        urlBuilder.append("&apvc=").append(AppUtils.getAppVersion());
        urlBuilder.append("&mn=").append(android.os.Build.MODEL);
        urlBuilder.append("&os=").append("android");
        urlBuilder.append("&osv=").append(android.os.Build.VERSION.RELEASE);
        urlBuilder.append("&imei=").append(AdParamProvider.getImei(activity));
        urlBuilder.append("&bn=").append(android.os.Build.BRAND);
        // Only the link is URL-encoded; the other values are appended as they are.
        urlBuilder.append("&link=").append(Uri.encode(link));
        urlBuilder.append("&mnc=").append(AppUtils.getMnc(activity));

        String requestUrl = urlBuilder.toString();
        // A zero elapsed value leaves out the duration_ms parameter.
        if (elapsed != 0) {
            requestUrl += "&duration_ms=" + (elapsed);
        }
        AppService.startUARequestUrl(activity, requestUrl);
    }
}
