package com.ralvador.news.util;

import android.app.Activity;

import com.ralvador.news.entity.CommentEntity;

/**
 * 评论长按菜单的处理，与 {@link com.ralvador.match.util.CommentClick} 相同。
 */
public class CommentClick extends com.ralvador.match.util.CommentClick {

    public CommentClick(Activity activity, CommentEntity comment, String pageName, String articleId, String referrer) {
        super(activity, comment, pageName, articleId, referrer);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
