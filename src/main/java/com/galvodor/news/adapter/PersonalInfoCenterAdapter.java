/*
 * Maps each profile timeline item onto the EntityListAdapter row. The image is the article
 * thumbnail. The title is the comment or reply text, falling back to the article title and then
 * the topic. The subtitle is the profile user's name with the entry's time. The profile user is
 * held separately, so updateProfileUser can change the name shown.
 */
package com.galvodor.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.news.adapter.EntityListAdapter;
import com.ralvador.news.entity.TimeLineEntity;
import com.ralvador.news.entity.TimeLineListEntity;
import com.ralvador.news.entity.ProfileUser;

import java.util.List;

/**
 * 个人主页的动态：评论、回复或文章。每行：文章配图、动态内容（评论/回复的文字或文章标题）、
 * 作者名和时间。
 */
public class PersonalInfoCenterAdapter extends EntityListAdapter<TimeLineListEntity> {

    private ProfileUser mProfileUser;

    public PersonalInfoCenterAdapter(Context context, List<TimeLineListEntity> data, ProfileUser profileUser,
                                     View.OnClickListener itemClickListener, String scheme) {
        // 点击由页面按各行自己的 scheme 处理，scheme 是页面的来源，这里不需要
        super(context, data, itemClickListener);
        mProfileUser = profileUser;
    }

    /** 主页的用户资料更新了（名字显示在每条动态下面） */
    public void updateProfileUser(ProfileUser profileUser) {
        // This triggers no rebind itself, so the new name shows only once rows are bound again.
        mProfileUser = profileUser;
    }

    private TimeLineEntity entry(TimeLineListEntity item) {
        // A comment takes precedence when both are set, and the result is null when neither is.
        return item.comment != null ? item.comment : item.reply;
    }

    @Override
    protected String getImage(TimeLineListEntity item) {
        return item.article != null ? item.article.getThumb() : null;
    }

    @Override
    protected CharSequence getTitle(TimeLineListEntity item) {
        TimeLineEntity entry = entry(item);
        if (entry != null && !TextUtils.isEmpty(entry.content)) {
            return entry.content;
        }
        // With no text and no article, the topic is returned, which may itself be null.
        return item.article != null ? item.article.getTitle() : item.topic;
    }

    @Override
    protected CharSequence getSubTitle(TimeLineListEntity item) {
        TimeLineEntity entry = entry(item);
        String time = entry != null && entry.created_at != null ? entry.created_at : "";
        String name = mProfileUser != null && mProfileUser.username != null ? mProfileUser.username : "";
        // For example, name "u" and time "t" give "u  t"; with no name only the time is shown.
        return TextUtils.isEmpty(name) ? time : name + "  " + time;
    }
}
