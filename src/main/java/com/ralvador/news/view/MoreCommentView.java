/*
 * Shows up to three replies under a comment, each as a clickable "name：content" line. When the
 * reply count exceeds three, it adds a last line that opens the comment's reply page through the
 * app scheme router. setStatPage and setStatPosition only supply extras for that page, so they
 * must be set before the user taps "view all". Each setupView call rebuilds the lines from
 * scratch.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.IStatPage;
import com.ralvador.news.entity.CommentEntity;

import java.util.List;

/**
 * 评论下面的楼中楼：最多三条回复（“用户名：内容”），回复更多时最后一行是“查看全部 N 条回复”，
 * 点击打开这条评论的回复页。点用户名回调外面给的监听（tag 为那条回复）。
 */
public class MoreCommentView extends LinearLayout {

    private static final int MAX_SHOWN = 3;

    private IStatPage mStatPage;
    private int mStatPosition;

    public MoreCommentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MoreCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 所在页面，打开回复页时作为来源 */
    public void setStatPage(IStatPage statPage) {
        mStatPage = statPage;
    }

    /** 所在评论在列表里的位置，打开回复页时带上 */
    public void setStatPosition(int statPosition) {
        mStatPosition = statPosition;
    }

    public void setupView(CommentEntity entity, View.OnClickListener userClickListener) {
        setupView(entity, userClickListener, false);
    }

    /**
     * @param isFromGroup 圈子里的评论：“查看全部”改为“查看全部 N 条跟帖”
     */
    public void setupView(final CommentEntity entity, View.OnClickListener userClickListener, boolean isFromGroup) {
        // Clears lines from earlier bindings, so a view reused in a list does not keep adding
        // rows.
        removeAllViews();
        List<CommentEntity> replies = entity == null ? null : entity.getReply_list();
        if (replies == null || replies.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The cap counts list positions, not lines added. A null reply among the first three is
        // skipped and still uses up one of the three slots.
        for (int i = 0; i < replies.size() && i < MAX_SHOWN; i++) {
            CommentEntity reply = replies.get(i);
            if (reply == null) {
                continue;
            }
            TextView line = newLine();
            // A missing user or name gives an empty name. The color span then covers zero
            // characters, and the line starts with "：".
            String name = reply.getUser() != null && reply.getUser().getUsername() != null ? reply.getUser().getUsername() : "";
            SpannableStringBuilder text = new SpannableStringBuilder(name).append("：").append(reply.getContent() == null ? "" : reply.getContent());
            text.setSpan(new ForegroundColorSpan(0xFF5B7BA8), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            line.setText(text);
            // The reply itself is stored as the tag, so the shared click listener can tell which
            // reply's line was tapped.
            line.setTag(reply);
            line.setOnClickListener(userClickListener);
            addView(line);
        }
        // The server total is a string. When it is empty or not a number, the list size is used
        // instead. For example, "8" gives 8, while "" with 2 replies gives 2.
        int total = parseInt(entity.getReply_total(), replies.size());
        // Either condition is enough. A list of 2 with a total of "8" still shows "查看全部 8 条回复".
        if (total > MAX_SHOWN || replies.size() > MAX_SHOWN) {
            TextView more = newLine();
            more.setTextColor(0xFF5B7BA8);
            more.setText("查看全部 " + total + (isFromGroup ? " 条跟帖" : " 条回复"));
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReplies(entity);
                }
            });
            addView(more);
        }
    }

    private void openReplies(CommentEntity entity) {
        // A comment without a scheme, or one the router cannot resolve, makes the link do nothing.
        if (TextUtils.isEmpty(entity.getScheme())) {
            return;
        }
        Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), entity.getScheme());
        if (intent == null) {
            return;
        }
        if (mStatPage != null) {
            intent.putExtra("msg_refer", mStatPage.getPageSpecificName());
        }
        // The position is always added, with 0 if setStatPosition was never called. The page name
        // is added only when a page was set.
        intent.putExtra("position", mStatPosition);
        getContext().startActivity(intent);
    }

    private TextView newLine() {
        TextView line = new TextView(getContext());
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        line.setTextColor(0xFF555555);
        line.setMaxLines(3);
        line.setEllipsize(TextUtils.TruncateAt.END);
        // Converts 3 dp to pixels for the vertical spacing between lines.
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        line.setPadding(0, padding, 0, padding);
        return line;
    }

    private static int parseInt(String value, int fallback) {
        try {
            // The value is trimmed before parsing, so " 12 " parses as 12.
            return TextUtils.isEmpty(value) ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
