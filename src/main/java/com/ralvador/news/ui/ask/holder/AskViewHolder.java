/*
 * Binds one question entity to a list row: title, content with whitespace removed, an answer-count
 * line and an attachment album. setData must run after construction. It writes all three texts on
 * every call, so a recycled row never keeps the previous question's text.
 */
package com.ralvador.news.ui.ask.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.ItemAlbumView;

public class AskViewHolder extends RecyclerView.ViewHolder {

    private TextView mTitleView;
    private TextViewFixTouchConsume mContentView;
    private TextView mCommentView;
    private ItemAlbumView mAlbumView;

    public AskViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
        mContentView = itemView.findViewById(R.id.content);
        mCommentView = itemView.findViewById(R.id.tv_comment);
        mAlbumView = itemView.findViewById(R.id.album);
    }

    public void setData(Context context, QuestionItemEntity entity) {
        if (!TextUtils.isEmpty(entity.getTitle())) {
            mTitleView.setText(entity.getTitle());
        } else {
            mTitleView.setText("");
        }
        // Empty content hides the content view with GONE so it takes no space. Its text is also
        // cleared so nothing stale shows if a later bind makes it visible again.
        if (!TextUtils.isEmpty(entity.getContent())) {
            String content = StringUtils.removeWhitespace(entity.getContent());
            mContentView.setText(content);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mContentView.setText("");
            mContentView.setVisibility(View.GONE);
        }
        // When the answer count converts to 0 through toIntOrZero, the placeholder string is shown
        // instead. For example "0" shows the placeholder, while "12" goes unchanged into the
        // ask_comment format.
        String answerTotal = 0 == StringUtils.toIntOrZero(entity.getAnswer_total()) ? context.getString(R.string.empty_temporary) : entity.getAnswer_total();
        mCommentView.setText(context.getString(R.string.ask_comment, answerTotal));
        mAlbumView.addNormalAttachments(entity.getAttachments());
    }
}
