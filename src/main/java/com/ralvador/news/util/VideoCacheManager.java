package com.ralvador.news.util;

import com.ralvador.news.entity.VideoCacheEntity;
import com.ralvador.news.model.ThumbModel;

/**
 * 选中的视频与压缩结果的缓存，记录在 {@link VideoCacheUtils}。
 */
public class VideoCacheManager {

    /** 记下这个视频压缩后的文件（model 的 source）。 */
    public static void saveThumbCache(ThumbModel model) {
        if (model != null) VideoCacheUtils.putCache(model.getPath(), model.getSource());
    }

    /** 这个视频压缩过时把 source 换成压缩文件，返回同一个 model。 */
    public static ThumbModel resolveCachedSource(ThumbModel model) {
        if (model == null) return null;
        VideoCacheEntity cache = VideoCacheUtils.getCache(model.getPath());
        if (cache != null) model.setSource(cache.getCachePath());
        return model;
    }
}
