/*
 * Volley retry policy for ad requests with a 3000 ms timeout and no retries: retry rethrows the
 * error, so the first timeout ends the request.
 */
package com.ralvador.ads.sdk;

import com.android.volley2.RetryPolicy;
import com.android.volley2.error.VolleyError;

/**
 * 广告请求的超时策略：超时较短且不重试，超时后直接走离线广告并上报超时。
 */
public class AdsRetryPolicy implements RetryPolicy {

    /** 广告请求的超时毫秒数 */
    private static final int TIMEOUT_MS = 3000;

    @Override
    public int getCurrentTimeout() {
        return TIMEOUT_MS;
    }

    @Override
    public int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        throw error;
    }
}
