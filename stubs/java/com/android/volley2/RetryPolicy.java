// Stand-in for the volley2 library's RetryPolicy (a Volley fork no registry serves): the timeout of a request and whether a failed attempt is retried.
package com.android.volley2;

import com.android.volley2.error.VolleyError;

/**
 * 请求的超时和重试策略。
 */
public interface RetryPolicy {
    /** 本次尝试的超时毫秒数。 */
    int getCurrentTimeout();

    /** 已重试的次数。 */
    int getCurrentRetryCount();

    /** 准备再试一次；不再重试时抛出 error。 */
    void retry(VolleyError error) throws VolleyError;
}
