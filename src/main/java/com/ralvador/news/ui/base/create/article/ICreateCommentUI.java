package com.ralvador.news.ui.base.create.article;

import com.ralvador.news.ui.base.create.ICreateActivityUI;

/**
 * 发表评论（点评）页面的界面约定，同 ICreateActivityUI。
 */
public interface ICreateCommentUI extends ICreateActivityUI {
}
