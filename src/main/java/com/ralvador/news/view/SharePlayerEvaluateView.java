/*
 * Prepares a shareable image for a player comment. The caller first stores the comment, header
 * image and title with setShareData, and optionally the player with setPlayerInfo. createPic then
 * resolves fallbacks and passes everything to the SharePicView methods setupPlayerView and
 * createPic.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.PlayerInfoModel;
import com.ralvador.news.util.AppGlobals;

/**
 * 分享球员点评的长图：先 setShareData（点评、配图、标题）和 setPlayerInfo（被点评的球员），
 * createPic 按球员点评的样式填好卡片，截图后进入分享。
 */
public class SharePlayerEvaluateView extends SharePicView {

    private CommentEntity mEntity;
    private String mIcon;
    private String mTitle;
    private PlayerInfoModel mPlayerInfo;

    public SharePlayerEvaluateView(Context context) {
        super(context);
    }

    public SharePlayerEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param entity 要分享的点评
     * @param icon   卡片头部的图片，空则用球员头像
     * @param title  卡片和分享的标题
     */
    public void setShareData(CommentEntity entity, String icon, String title) {
        mEntity = entity;
        mIcon = icon;
        mTitle = title;
    }

    public void setPlayerInfo(PlayerInfoModel playerInfo) {
        mPlayerInfo = playerInfo;
    }

    /** 填好卡片并生成分享图；点评或作者缺失时不做 */
    public void createPic(Activity activity) {
        if (activity == null || mEntity == null || mEntity.getUser() == null) {
            return;
        }
        // An empty icon falls back to the player's logo, or to null without player info.
        String head = !TextUtils.isEmpty(mIcon) ? mIcon : (mPlayerInfo != null ? mPlayerInfo.getPerson_logo() : null);
        // Only a null title falls back, so an empty string is kept. Without player info the title
        // is "".
        String title = mTitle != null ? mTitle : (mPlayerInfo != null ? mPlayerInfo.getPerson_name() : "");
        setupPlayerView(activity, title, mEntity, AppGlobals.AppConfig.SHARE_COMMENT_URL, mEntity.getUser(), head);
        // The share link is the comment share URL followed by the comment's id.
        createPic(activity, mEntity, AppGlobals.AppConfig.SHARE_COMMENT_URL + mEntity.getId(), title);
    }
}
