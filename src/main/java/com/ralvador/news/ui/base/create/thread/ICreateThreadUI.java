package com.ralvador.news.ui.base.create.thread;

import com.ralvador.news.ui.base.create.ICreateActivityUI;

/**
 * 发帖页面的界面约定，同 ICreateActivityUI。
 */
public interface ICreateThreadUI extends ICreateActivityUI {
}
