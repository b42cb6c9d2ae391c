/*
 * Routes share and navigation requests to RouterNavigator and the activity router. The WebView
 * share methods first bind the activity and WebView to the WebShareCallback singleton, then open
 * the share panel with type "article", or "article_pic" for a screenshot file. The other methods
 * open group lists or an in-app web page, or forward to the plain share panel. The mini-program
 * variants ignore their mini-program arguments and share a normal link.
 */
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

    public static void share(Activity activity, WebView webView, String payload){
        Logger2.log("新版分享",payload);
        // An empty payload does nothing, not even the callback binding.
        if(!TextUtils.isEmpty(payload)){
            WebShareCallback.getInstance().bind(activity,webView);
            try {
                // Parse or share exceptions are printed and swallowed, and a null model shares
                // nothing. The id sent is "0".
                SharePayloadModel model = AppUtils.fromJson(payload, SharePayloadModel.class);
                if(model != null){
                    RouterNavigator.shareSocialWithCopyUrl(activity,model.title,model.description,model.url,model.share_thumb_url,"article","0",model.share_title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other overloads, this passes shareUrl in the id position of
     * shareSocialWithCopyUrl.
     */
    public static void share(Activity activity, WebView webView, SharePayloadModel model, String shareUrl){
        WebShareCallback.getInstance().bind(activity,webView);
        RouterNavigator.shareSocialWithCopyUrl(activity,model.title,model.description,model.url,model.share_thumb_url,"article",shareUrl,model.share_title);
    }

    public static void share(Activity activity, WebView webView, SharePayloadModel model){
        WebShareCallback.getInstance().bind(activity,webView);
        // model must be non-null, since its fields are read without a check.
        RouterNavigator.shareSocialWithCopyUrl(activity,model.title,model.description,model.url,model.share_thumb_url,"article","0",model.share_title);
    }

    /**
     * 分享网页截图（本地图片文件），分享结果回到这个网页；截图按 article_pic 类型分享，与其它截图分享相同
     */
    public static void shareData(Activity activity, WebView webView, String imageFilePath) {
        WebShareCallback.getInstance().bind(activity, webView);
        // Only the image file, the "article_pic" type and id "0" are passed; title, text, url and
        // thumbnail are null or empty.
        RouterNavigator.shareSocialWithImageFile(activity, null, "", null, null, "article_pic", "0", null, imageFilePath);
    }

    /** 打开圈子的帖子列表；type 为 "waterfall" 的圈子按瀑布流打开 */
    public static void openGroupDetail(Context context, String groupId, String type, String refer, PageEntryPoseModel pose) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        String path = "waterfall".equals(type) ? "v1/group/circlewaterfall/" : "v1/group/topiclist/";
        Intent intent = Routers.resolve(context, "shanglan://" + path + groupId);
        // A route that does not resolve yields null, and nothing is opened.
        if (intent != null) {
            SchemeUtils.startIntentWithRefer(context, intent, refer, pose);
        }
    }

    /** 在应用内网页打开 url，title 为标题栏的标题 */
    public static void openWebPage(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, RouterNavigator.getWebActivity());
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 打开 PK 圈子 */
    public static void openPkDetail(Context context, String groupId, String refer) {
        // Passes type "pk" and a null pose, which openGroupDetail sends to the topic list.
        openGroupDetail(context, groupId, "pk", refer, null);
    }

    /** 打开分享面板（带复制链接）。 */
    public static void share(Activity activity, String title, String content, String url, String thumb,
                             String type, String id, String shareTitle) {
        RouterNavigator.shareSocialWithCopyUrl(activity, title, content, url, thumb, type, id, shareTitle);
    }

    /** 带小程序信息的分享：本机没有微信，小程序卡片无法发出，按普通链接分享。 */
    public static void share(Activity activity, String title, String content, String url, String thumb, String type,
                             String id, String shareTitle, boolean miniProgram, String miniProgramId,
                             String miniProgramPath, String miniProgramThumb) {
        // The mini-program arguments are dropped, and the share goes through the plain panel.
        share(activity, title, content, url, thumb, type, id, shareTitle);
    }

    public static void shareWithMiniProgram(Activity activity, String title, String content, String url, String thumb,
                                            String type, String id, String shareTitle, boolean miniProgram,
                                            String miniProgramId, String miniProgramPath, String miniProgramThumb) {
        // Same as the long share overload: the mini-program arguments are ignored.
        share(activity, title, content, url, thumb, type, id, shareTitle);
    }
}
