package com.ralvador.news.ui.base.create.thread.comment;

import com.ralvador.news.ui.base.create.ICreateActivityUI;

/**
 * 回复帖子页面的界面约定，同 ICreateActivityUI。
 */
public interface ICreateThreadCommentUI extends ICreateActivityUI {
}
