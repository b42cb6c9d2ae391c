package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.news.entity.MatchEntity;

import java.util.List;

/**
 * 直播列表：节目图标、节目名、在线人数。
 */
public class LivingAdapter extends EntityListAdapter<MatchEntity> {

    public LivingAdapter(Context context, List<MatchEntity> entities, String tabId, View.OnClickListener itemClickListener) {
        // 各个页签的行都一样，tabId 只用来区分列表
        super(context, entities, itemClickListener);
    }

    @Override
    protected String getImage(MatchEntity item) {
        return TextUtils.isEmpty(item.program_background) ? item.program_logo : item.program_background;
    }

    @Override
    protected CharSequence getTitle(MatchEntity item) {
        return item.program_name;
    }

    @Override
    protected CharSequence getSubTitle(MatchEntity item) {
        return TextUtils.isEmpty(item.online_num) ? item.program_summary : item.online_num + " 人在看";
    }
}
