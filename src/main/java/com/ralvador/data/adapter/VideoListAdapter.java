/*
 * Supplies EntityListAdapter with each video's image, title and duration text. The list starts
 * null, and the click listener is passed straight through.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.adapter.EntityListAdapter;

/**
 * 球队、球员的视频列表：封面、标题、时长。
 */
public class VideoListAdapter extends EntityListAdapter<NewsVideoEntity> {

    public VideoListAdapter(Context context, View.OnClickListener itemClickListener) {
        super(context, null, itemClickListener);
    }

    @Override
    protected String getImage(NewsVideoEntity item) {
        // Prefers video_image and falls back to thumb when video_image is null or empty.
        return TextUtils.isEmpty(item.getVideo_image()) ? item.getThumb() : item.getVideo_image();
    }

    @Override
    protected CharSequence getTitle(NewsVideoEntity item) {
        return item.getTitle();
    }

    @Override
    protected CharSequence getSubTitle(NewsVideoEntity item) {
        return item.getVideo_time();
    }
}
