/*
 * Lists folded answers as rows in EntityListAdapter, with the answerer's avatar, the answer text
 * and the answerer's name.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.View;

import com.ralvador.news.entity.QuestionItemEntity;

import java.util.List;

/**
 * 被折叠的回答列表：答主头像、回答内容、答主名。
 */
public class MoreSolutionAdapter extends EntityListAdapter<QuestionItemEntity> {

    public MoreSolutionAdapter(Context context, List<QuestionItemEntity> entities, View.OnClickListener itemClickListener) {
        super(context, entities, itemClickListener);
    }

    @Override
    protected String getImage(QuestionItemEntity item) {
        return item.getAvatar();
    }

    @Override
    protected CharSequence getTitle(QuestionItemEntity item) {
        // Falls back to the item title when there is no content text.
        return item.getContent() != null ? item.getContent() : item.getTitle();
    }

    @Override
    protected CharSequence getSubTitle(QuestionItemEntity item) {
        // A null or empty username hides the subtitle line.
        return item.getUsername();
    }
}
