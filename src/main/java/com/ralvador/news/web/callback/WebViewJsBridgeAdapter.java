/*
 * Every method of WebViewJsBridgeCallback gets an empty body here. A page handler can extend this
 * class and override only the bridge events it needs; any event it leaves alone is silently
 * ignored.
 */
package com.ralvador.news.web.callback;

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.H5ShareModel;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class WebViewJsBridgeAdapter implements WebViewJsBridgeCallback {

    @Override
    public void onJsPlayVideo(String vid, String title, String lang, String full_player_url) {

    }

    @Override
    public void onJsAppShare(H5ShareModel shareModel) {

    }

    @Override
    public void onJsStartBrowser(String url, String name, int backgroundColor) {

    }

    @Override
    public void onJsHideLoading() {

    }

    @Override
    public void onJsMainTeamChanged() {

    }

    @Override
    public void onShareUrl(H5ShareModel shareModel) {

    }

    @Override
    public void onDownLoad(String url, String userAgent, String contentDisposition, String mimetype, String contentLength, String type) {

    }

    @Override
    public void onGetHideADUrl(String url) {

    }

    /**
     * The default never invokes function, so a page asking for navigation info gets no reply
     * unless a subclass answers through it.
     */
    @Override
    public void jsGetNavigationInfo(CallBackFunction function) {

    }

    @Override
    public void updateUserInfo() {

    }


    @Override
    public void onReplyComment(CommentEntity commentEntity) {

    }

    @Override
    public void onShareComment(CommentEntity commentEntity) {

    }

    @Override
    public void onSetRefreshStatus(int status) {

    }
}
