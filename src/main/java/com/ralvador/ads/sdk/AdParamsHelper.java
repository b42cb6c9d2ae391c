/*
 * Adds processUrl, which expands macros and appends any missing device parameters exactly as
 * appendAdParams does.
 */
package com.ralvador.ads.sdk;

import android.content.Context;

/**
 * 网页发起的请求补上广告参数，与 {@link AdParamProvider} 相同。
 */
public class AdParamsHelper extends AdParamProvider {

    public static String processUrl(Context context, String url) {
        return appendAdParams(context, url);
    }
}
