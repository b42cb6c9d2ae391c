package com.ralvador.news.web;

/**
 * 承载网页的页面（Activity或Fragment），供JS桥回调
 */
public interface IWebPage {

    /**
     * 显示或隐藏标题栏的分享按钮
     */
    void showTitleBarShareIcon(boolean show);

    /**
     * 网页内跳转后记录当前url
     */
    void setUrl(String url);
}
