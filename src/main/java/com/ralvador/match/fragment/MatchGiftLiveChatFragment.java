/*
 * Gift-enabled chat tab: the factory builds the parent's arguments with the gift flag true, sets
 * anchor mode when from equals "anchor", and hands the match model to the parent so its match id
 * becomes the business id.
 */
package com.ralvador.match.fragment;

import android.view.View;

import com.ralvador.news.model.MatchModel;

/**
 * 观赛畅聊（可送礼物）标签：原生聊天室加礼物面板；比赛页全屏看视频时隐藏，返回键先收起礼物面板
 */
public class MatchGiftLiveChatFragment extends MatchLiveChatFragment {

    public static MatchGiftLiveChatFragment newInstance(String relateId, String from, String referer, int appBarCollapseMaxHeight,
                                                        int collapsedHeight, int headerHeight, boolean isFixHead,
                                                        MatchModel matchModel, String type) {
        MatchGiftLiveChatFragment fragment = new MatchGiftLiveChatFragment();
        fragment.setArguments(buildArguments(relateId, from, referer, appBarCollapseMaxHeight, headerHeight, isFixHead,
                "anchor".equals(from), type, true));
        fragment.setMatchModel(matchModel);
        return fragment;
    }

    /**
     * 没有表情包，聊天室没有表情面板
     */
    public View getExpressionView() {
        return null;
    }
}
