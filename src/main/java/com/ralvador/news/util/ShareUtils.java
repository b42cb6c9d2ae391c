package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralvador.core.social.callback.WebShareCallback;
import com.ralvador.mall.model.SharePayloadModel;
import com.alvoro.core.Logger2;
import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.news.PageEntryPoseModel;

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

    /** 打开圈子的帖子列表；type 为 "waterfall" 的圈子按瀑布流打开 */
    public static void openGroupDetail(Context context, String groupId, String type, String refer, PageEntryPoseModel pose) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        String path = "waterfall".equals(type) ? "v1/group/circlewaterfall/" : "v1/group/topiclist/";
        Intent intent = Routers.resolve(context, "shanglan://" + path + groupId);
        if (intent != null) {
            SchemeUtils.startIntentWithRefer(context, intent, refer, pose);
        }
    }

    /** 打开 PK 圈子 */
    public static void openPkDetail(Context context, String groupId, String refer) {
        openGroupDetail(context, groupId, "pk", refer, null);
    }
}
