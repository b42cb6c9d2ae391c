/*
 * Lists the events a web page's JavaScript bridge raises to native code: video playback, sharing,
 * opening a browser, downloads, comments, user info and refresh state.
 */
package com.ralvador.news.web.callback;

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.H5ShareModel;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * <p>
 * web 页面的对应各个时期的回调
 * </p>
 */
public interface WebViewJsBridgeCallback {

    void onJsPlayVideo(String vid, String title, String lang, String full_player_url);

    void onJsAppShare(H5ShareModel shareModel);

    void onJsStartBrowser(String url, String name, int backgroundColor);

    void onJsHideLoading();

    /**
     * The only event handed a CallBackFunction, through which an implementation sends its answer
     * back to the page's JavaScript.
     */
    void jsGetNavigationInfo(CallBackFunction function);

    void onJsMainTeamChanged();

    void updateUserInfo();

    void onShareUrl(H5ShareModel shareModel);

    void onDownLoad(String url, String userAgent, String contentDisposition, String mimetype, String contentLength, String type);

    void onGetHideADUrl(String url);

    void onSetRefreshStatus(int status);

    void onReplyComment(CommentEntity commentEntity);

    void onShareComment(CommentEntity commentEntity);
}
