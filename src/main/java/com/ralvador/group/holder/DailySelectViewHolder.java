/*
 * Binds one daily-selection row: a tagged summary line, the group name and the author. setupView
 * reads the title, content, tags, group and author from a ThreadEntity and writes them into three
 * public views that outside code can also reach directly.
 */
package com.ralvador.group.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.library.ui.view.TagsTextView;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.view.MarkTextView;
import com.football.core.R;

import java.util.ArrayList;
import java.util.List;

public class DailySelectViewHolder extends RecyclerView.ViewHolder {
    /**
     * 摘要
     */
    public TagsTextView mContentView;
    /**
     * 作者
     */
    public MarkTextView mAuthorView;
    /**
     * 圈子
     */
    public TextView mGroupView;


    public DailySelectViewHolder(View itemView) {
        super(itemView);
        mContentView = itemView.findViewById(R.id.group_daily_select_content);
        mAuthorView = itemView.findViewById(R.id.group_daily_select_author);
        mGroupView = itemView.findViewById(R.id.group_daily_select_group);
    }


    /**
     * mRowEntity must be non-null. Tags are filtered as in the coterie rows, dropping null entries
     * and tags with no text or colour.
     */
    public void setupView(com.ralvador.news.entity.ThreadEntity mRowEntity) {
        List<TagsTextView.TagItem> tags = new ArrayList<>();
        //tag
        if (mRowEntity.tags != null && !mRowEntity.tags.isEmpty()) {
            for (com.ralvador.news.entity.ThreadEntity.TagModel item : mRowEntity.tags) {
                if (item == null || TextUtils.isEmpty(item.tag) || TextUtils.isEmpty(item.tag_color)) {
                    continue;
                }
                tags.add(new TagsTextView.TagItem(item.tag, item.tag_color, null));
            }
        }

        // The title is used when present and the content otherwise; the text is not trimmed before
        // emoji parsing, which gets the view's text size.
        mContentView.setText(tags,
                EmojiManager.parseEmojis(TextUtils.isEmpty(mRowEntity.getTitle()) ? mRowEntity.getContent() : mRowEntity.getTitle(), mContentView.getTextSize()));
        // A missing group or blank group title clears the text, so a recycled row shows no stale
        // group.
        if (mRowEntity.getGroup() != null && !TextUtils.isEmpty(mRowEntity.getGroup().title)) {
            mGroupView.setText(mRowEntity.getGroup().title);
        } else {
            mGroupView.setText("");
        }

        if (mRowEntity.getAuthor() != null) {
            UserEntity user = mRowEntity.getAuthor();
            // The username and medal are passed on as they are, even when empty.
            mAuthorView.setUsername(user.getUsername(), user.getMedal_url());
        } else {
            mAuthorView.setUsername("", "");
        }
    }
}
