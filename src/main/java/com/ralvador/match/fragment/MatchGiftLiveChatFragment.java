package com.ralvador.match.fragment;

import android.view.View;
import android.webkit.WebView;

import com.ralvador.news.model.MatchModel;

/**
 * 观赛畅聊（可送礼物）标签：聊天室为网页；比赛页全屏看视频时隐藏，返回键先在聊天页内后退
 */
public class MatchGiftLiveChatFragment extends MatchLiveChatFragment {

    public static MatchGiftLiveChatFragment newInstance(String relateId, String from, String referer, int appBarCollapseMaxHeight,
                                                        int collapsedHeight, int headerHeight, boolean isFixHead,
                                                        MatchModel matchModel, String type) {
        MatchGiftLiveChatFragment fragment = new MatchGiftLiveChatFragment();
        fragment.setArguments(buildArguments(relateId, from, referer, appBarCollapseMaxHeight, collapsedHeight, type + "&gift=1"));
        fragment.setMatchModel(matchModel);
        return fragment;
    }

    /**
     * 聊天页能后退时消费返回键
     */
    public boolean onBack() {
        WebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 让聊天页获得输入焦点
     */
    public void setEditFocus() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.requestFocus();
        }
    }

    /**
     * 网页聊天室没有原生表情面板
     */
    public View getExpressionView() {
        return null;
    }

    /**
     * 滚到最新的消息
     */
    public void scrollOut() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.pageDown(true);
        }
    }

    /**
     * 比赛视频全屏时隐藏聊天
     */
    public void setFullScreen(boolean fullScreen) {
        if (getView() != null) {
            getView().setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 比赛页关闭前停止聊天页的加载
     */
    public void onActivityFinish() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
