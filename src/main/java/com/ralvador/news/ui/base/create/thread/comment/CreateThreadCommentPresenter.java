/*
 * Presenter for thread replies. It adds no behavior to CreatePresenter and only narrows the view
 * it accepts to ICreateThreadCommentUI.
 */
package com.ralvador.news.ui.base.create.thread.comment;

import android.content.Context;

import com.ralvador.news.ui.base.create.CreatePresenter;

/**
 * 回复帖子的Presenter：先压缩正文里的图片，再连同内容提交
 */
public class CreateThreadCommentPresenter extends CreatePresenter {

    public CreateThreadCommentPresenter(Context context, ICreateThreadCommentUI view) {
        super(context, view);
    }
}
