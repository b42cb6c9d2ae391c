/*
 * Presenter for the comment and review page. It adds nothing to CreatePresenter, so starting and
 * cancelling work exactly as there.
 */
package com.ralvador.news.ui.base.create.article;

import android.content.Context;

import com.ralvador.news.ui.base.create.CreatePresenter;
import com.ralvador.news.ui.base.create.ICreateActivityUI;

/**
 * 评论、点评发布页的Presenter
 */
public class CreateCommentPresenter extends CreatePresenter {

    public CreateCommentPresenter(Context context, ICreateActivityUI view) {
        super(context, view);
    }
}
