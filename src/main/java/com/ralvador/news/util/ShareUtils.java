package com.ralvador.news.util;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralvador.core.social.callback.WebShareCallback;
import com.ralvador.mall.model.SharePayloadModel;
import com.alvoro.core.Logger2;

public class ShareUtils {

    /**
     * payload is JSON for SharePayloadModel. An empty payload does nothing, and parse errors are
     * only printed.
     */
    public static void share(Activity activity, WebView webView, String payload){
        Logger2.log("新版分享",payload);
        if(!TextUtils.isEmpty(payload)){
            // Binds before sharing so the share result can reach this page's WebView.
            WebShareCallback.getInstance().bind(activity,webView);
            try {
                SharePayloadModel model = AppUtils.fromJson(payload, SharePayloadModel.class);
                if(model != null){
                    // "0" takes the place that the shareUrl overload fills with a real URL.
                    RouterNavigator.shareSocialWithCopyUrl(activity,model.title,model.description,model.url,model.share_thumb_url,"article","0",model.share_title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * model must be non-null; unlike the payload overload, nothing is checked here.
     */
    public static void share(Activity activity, WebView webView, SharePayloadModel model, String shareUrl){
        WebShareCallback.getInstance().bind(activity,webView);
        RouterNavigator.shareSocialWithCopyUrl(activity,model.title,model.description,model.url,model.share_thumb_url,"article",shareUrl,model.share_title);
    }

    public static void share(Activity activity, WebView webView, SharePayloadModel model){
        WebShareCallback.getInstance().bind(activity,webView);
        RouterNavigator.shareSocialWithCopyUrl(activity,model.title,model.description,model.url,model.share_thumb_url,"article","0",model.share_title);
    }
}
