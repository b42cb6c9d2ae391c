/*
 * Supplies the image, title and subtitle that EntityListAdapter draws for each QuestionItemEntity;
 * the subtitle depends on whether a tab id was given.
 */
package com.ralvador.news.ui.ask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.news.adapter.EntityListAdapter;
import com.ralvador.news.entity.QuestionItemEntity;

import java.util.List;

/**
 * 问答列表（往期问题、某个分类下的问题）：提问者头像、问题标题、回答数。
 */
public class HistoryQuestionAdapter extends EntityListAdapter<QuestionItemEntity> {

    /** 所在分类，往期问题为 null */
    private final String mTabId;

    public HistoryQuestionAdapter(Context context, List<QuestionItemEntity> entities, String tabId, View.OnClickListener itemClickListener) {
        super(context, entities, itemClickListener);
        mTabId = tabId;
    }

    @Override
    protected String getImage(QuestionItemEntity item) {
        return item.getAvatar();
    }

    @Override
    protected CharSequence getTitle(QuestionItemEntity item) {
        return item.getTitle();
    }

    @Override
    protected CharSequence getSubTitle(QuestionItemEntity item) {
        // A missing or empty answer_total shows as 0. Example: with no tab, username abc and total
        // 5, the subtitle reads "abc · 5 个回答"; with a tab, or with an empty username, it is just
        // "5 个回答".
        String total = TextUtils.isEmpty(item.getAnswer_total()) ? "0" : item.getAnswer_total();
        // 往期问题里再带上提问者，分类页里只显示回答数
        return mTabId == null && !TextUtils.isEmpty(item.getUsername())
                ? item.getUsername() + " · " + total + " 个回答" : total + " 个回答";
    }
}
