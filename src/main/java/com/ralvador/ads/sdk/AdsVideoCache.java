/*
 * Adds cache lookups for ad videos on top of AdParamProvider.
 */
package com.ralvador.ads.sdk;

import android.content.Context;

/**
 * 广告视频的缓存，路径与 {@link AdParamProvider} 相同。
 */
public class AdsVideoCache extends AdParamProvider {

    /** 已缓存的素材的本地路径，未缓存（或没有地址）时为空：闪屏的视频广告据此退回默认图。 */
    public static String getCachePath(Context context, String url) {
        // Qualified with AdParamProvider because this static method hides the parent's; an
        // unqualified call would resolve to this method and recurse. Returns an empty string
        // rather than null when nothing is cached.
        return isCached(context, url) ? AdParamProvider.getCachePath(context, url) : "";
    }

    /** 已缓存时返回本地路径，否则为原地址。 */
    public static String getCachedPath(Context context, String url) {
        return resolveVideoUrl(context, url);
    }

    public static String getNetType(Context context) {
        return getNetworkType(context);
    }
}
