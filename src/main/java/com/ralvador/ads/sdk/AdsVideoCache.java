package com.ralvador.ads.sdk;

import android.content.Context;

/**
 * 广告视频的缓存，路径与 {@link AdParamProvider} 相同。
 */
public class AdsVideoCache extends AdParamProvider {

    /** 已缓存时返回本地路径，否则为原地址。 */
    public static String getCachedPath(Context context, String url) {
        return resolveVideoUrl(context, url);
    }

    public static String getNetType(Context context) {
        return getNetworkType(context);
    }
}
