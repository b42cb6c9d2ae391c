package com.ralvador.match.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.util.ApiConfig;

/**
 * 比赛页的畅聊标签：relateId为比赛（或节目）id，from为match或program，chatType为
 * live_chat（系统畅聊）或manual_chat（人工畅聊）；聊天室为网页，由Web2Fragment加载
 */
public class MatchLiveChatFragment extends Web2Fragment {

    public static MatchLiveChatFragment newInstance(String relateId, String from, String referer, int appBarCollapseMaxHeight,
                                                    int collapsedHeight, int headerHeight, boolean isFixHead,
                                                    boolean fromAnchor, String chatType) {
        MatchLiveChatFragment fragment = new MatchLiveChatFragment();
        fragment.setArguments(buildArguments(relateId, from, referer, appBarCollapseMaxHeight, collapsedHeight, chatType
                + "&anchor=" + fromAnchor));
        return fragment;
    }

    /**
     * 聊天页放在可折叠的比赛头部下面，底部留出头部折叠后仍占的高度
     */
    static Bundle buildArguments(String relateId, String from, String referer, int appBarCollapseMaxHeight,
                                 int collapsedHeight, String typeQuery) {
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiConfig.Hosts.webHost + "/chat/" + from + "/" + relateId + "?type=" + typeQuery);
        bundle.putString("msg_refer", referer);
        bundle.putInt("padding_bottom", Math.max(0, appBarCollapseMaxHeight - collapsedHeight));
        return bundle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, 0, 0, getArguments().getInt("padding_bottom"));
    }

    public void setMatchModel(MatchModel matchModel) {
        if (matchModel != null) {
            setBusinessId(matchModel.match_id);
        }
    }

    @Override
    public String getPageGenericName() {
        return "/match/chat";
    }

    /**
     * 页面里的WebView（Web2Fragment创建）
     */
    WebView getWebView() {
        return findWebView(getView());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView webView = findWebView(group.getChildAt(i));
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }
}
