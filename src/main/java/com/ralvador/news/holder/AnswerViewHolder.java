/*
 * Fills one answer row of a RecyclerView list from a QuestionItemEntity through setAnswerData, the
 * only binding method. For the avatar and the name it prefers the nested feed account's values and
 * falls back to the item's own, and the tag view is shown only when that account exists. Every
 * branch writes a text or a visibility, so a recycled holder keeps nothing from the item it showed
 * before. The row position is stored in the avatar's tag so one shared click listener can tell the
 * rows apart.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.QuestionItemEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.view.EllipsizingTextView;
import com.ralvador.news.view.ItemAlbumView;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class AnswerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Line limit for the content text when the item gives no positive show_lines value.
     */
    private static final int DEFAULT_MAX_LINE = 4;
    private SimpleDraweeView mHeadView;
    private MarkTextView mUsernameView;
    private TextView mDqhTagView;
    private TextView mTimeView;
    private TextView mDescView;
    private EllipsizingTextView mContentView;
    private TextView mAgreeView;
    private TextView mCommentView;
    private ItemAlbumView mAlbumView;

    public AnswerViewHolder(View itemView) {
        super(itemView);
        mHeadView = itemView.findViewById(R.id.head);
        mUsernameView = itemView.findViewById(R.id.username);
        mDqhTagView = itemView.findViewById(R.id.dqh_tag);
        mTimeView = itemView.findViewById(R.id.time);
        mDescView = itemView.findViewById(R.id.desc);
        mContentView = itemView.findViewById(R.id.content);
        mAgreeView = itemView.findViewById(R.id.tv_agree);
        mCommentView = itemView.findViewById(R.id.tv_comment);
        mAlbumView = itemView.findViewById(R.id.album);
    }

    public void setAnswerData(Context context, QuestionItemEntity data, int position, View.OnClickListener onClickListener) {
        final QuestionItemEntity accountEntity = data.getFeed_account();
        // Avatar source order: a non-empty feed account icon, then the item's own avatar, then the
        // bundled default head image.
        if(accountEntity!= null && !TextUtils.isEmpty(accountEntity.getIcon())) {
            mHeadView.setController(AppUtils.buildHeadController(accountEntity.getIcon()));
        } else if (!TextUtils.isEmpty(data.getAvatar())) {
            mHeadView.setController(AppUtils.buildHeadController(data.getAvatar()));
        } else {
            mHeadView.setImageResource(R.drawable.lib_icon_default_user_head);
        }

        // Only a null account name falls back to the item's username; an empty account name is
        // still used.
        if(accountEntity!= null && accountEntity.getName() != null) {
            mUsernameView.setUsername(accountEntity.getName(), accountEntity.getMedal_url());
        } else {
            mUsernameView.setUsername(data.getUsername(), data.getMedal_url());
        }

        String time = null;
        // A timestamp that fails to format is logged and leaves time null, which the check below
        // turns into an empty label.
        try {
            time = DateUtil.formatTimestamp(String.valueOf(data.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(time)) {
            mTimeView.setText(time);
        } else {
            mTimeView.setText("");
        }

        if (TextUtils.isEmpty(data.getMedal_desc())) {
            mDescView.setVisibility(View.GONE);
            mDescView.setText("");
        } else {
            mDescView.setVisibility(View.VISIBLE);
            mDescView.setText(data.getMedal_desc());
        }

        if(data.getFeed_account() != null) {
            mDqhTagView.setVisibility(View.VISIBLE);
        } else {
            mDqhTagView.setVisibility(View.GONE);
        }

        // The shared listener reads this position tag to find which row's avatar was tapped.
        mHeadView.setTag(position);
        mHeadView.setOnClickListener(onClickListener);

        // For example a show_lines value of "6" gives six lines, while a result of 0 or less keeps
        // the default of 4.
        int maxLine = StringUtils.toIntOrZero(data.getShow_lines());
        if(maxLine > 0) {
            mContentView.setMaxLines(maxLine);
        } else {
            mContentView.setMaxLines(DEFAULT_MAX_LINE);
        }
        if(!TextUtils.isEmpty(data.getNote())) {
            String content = StringUtils.removeWhitespace(data.getNote());
            mContentView.setText(content);
        } else {
            mContentView.setText("");
        }
        // The counts are concatenated into strings and then inserted into the answer_agree and
        // answer_comment format resources.
        mAgreeView.setText(context.getString(R.string.answer_agree, "" + data.getUp_total()));
        mCommentView.setText(context.getString(R.string.answer_comment, "" + data.getAns_reply_total()));
        mAlbumView.addNormalAttachments(data.getAttachments());
    }
}
