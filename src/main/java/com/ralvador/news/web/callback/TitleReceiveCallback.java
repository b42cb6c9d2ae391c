/*
 * Hands the title string received for a web page to a listener.
 */
package com.ralvador.news.web.callback;

/**
 * 收到网页标题的回调
 */
public interface TitleReceiveCallback {

    void onTitleReceived(String title);
}
