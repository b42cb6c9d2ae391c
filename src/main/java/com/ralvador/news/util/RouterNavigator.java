package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galvodor.news.MainActivity;
import com.galvodor.news.PersonalInfoCenterActivity;
import com.galvodor.news.SocialShareActivity;
import com.galvodor.news.WebActivity;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.BaseCommentActivity;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.usercenter.ui.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 页面跳转：各个模块通过这里拿到要打开的页面，避免直接依赖具体的 Activity。
 */
public class RouterNavigator {

    public static Class<?> getMainClass() {
        return MainActivity.class;
    }

    public static Class<?> getWebClass() {
        return WebActivity.class;
    }

    public static Class<?> getWebActivity() {
        return WebActivity.class;
    }

    public static Class<?> getLoginClass() {
        return LoginActivity.class;
    }

    public static Class<?> getColumnClass() {
        return ColumnActivity.class;
    }

    /** 专题页用网页打开。 */
    public static Class<?> getSpecialClass() {
        return WebActivity.class;
    }

    /** 帖子详情是评论页。 */
    public static Class<?> getThreadInfoClass() {
        return BaseCommentActivity.class;
    }

    public static Class<?> getBaseCommentClass() {
        return BaseCommentActivity.class;
    }

    /** 文章详情页，extra 是 NewsExtraModel.Builder 生成的参数。 */
    public static Intent buildNewsDetailIntent(Context context, NewsExtraModel extra) {
        return NewsDetailActivity.getIntent(context, extra);
    }

    /** 订阅号文章详情页。 */
    public static Intent buildSubscriptionDetailIntent(Context context, FeedExtraModel model) {
        return SubscriptionDetailActivity.getIntent(context, model);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------- 网页 ----------------

    public static void openWebPage(Context context, String url, String refer) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("refer", refer);
        start(context, intent);
    }

    public static void openUrl(Context context, String url, String refer) {
        openWebPage(context, url, refer);
    }

    /** 商品详情在商城网页里打开。 */
    public static void openGoodsDetail(Context context, String productCode) {
        openWebPage(context, AppGlobals.ApiUrls.mallHost + "product/" + productCode, null);
    }

    // ---------------- 个人主页 ----------------

    /** 打开用户主页；userId 为空时不打开。 */
    public static void openPersonalInfoCenter(Context context, String username, String loginedAt, String userId, String avatar, String refer) {
        if (TextUtils.isEmpty(userId)) return;
        ProfileUser user = new ProfileUser();
        user.setId(userId);
        user.setUsername(username);
        user.setAvatar(avatar);
        Intent intent = new Intent(context, PersonalInfoCenterActivity.class);
        intent.putExtra(PersonalInfoCenterActivity.EXTRA_PROFILE_USER, user);
        intent.putExtra("logined_at", loginedAt);
        intent.putExtra("refer", refer);
        start(context, intent);
    }

    public static void openUserCenter(Context context, String username, String loginedAt, String userId, String avatar, String refer) {
        openPersonalInfoCenter(context, username, loginedAt, userId, avatar, refer);
    }

    public static void openUserPage(Context context, String username, String loginedAt, String userId, String avatar, String refer) {
        openPersonalInfoCenter(context, username, loginedAt, userId, avatar, refer);
    }

    public static void openUserProfile(Context context, String username, String loginedAt, String userId, String avatar, String refer) {
        openPersonalInfoCenter(context, username, loginedAt, userId, avatar, refer);
    }

    // ---------------- 比赛 ----------------

    public static void openTournamentDetail(Context context, MatchEntity match, String refer) {
        if (match == null) return;
        openTournamentDetailById(context, match.getMatch_id(), refer);
    }

    public static void openTournamentDetailById(Context context, long matchId, String refer) {
        Intent intent = TournamentDetailActivity.getIntent(context, matchId);
        intent.putExtra("refer", refer);
        start(context, intent);
    }

    // ---------------- 分享 ----------------

    private static Intent shareIntent(Context context, String title, String content, String url, String type, String id) {
        Intent intent = new Intent(context, SocialShareActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return intent;
    }

    /** 打开分享面板；context 为空时用应用 context。 */
    public static void shareSocial(Context context, String title, String content, String url, String type, String id) {
        Context ctx = context != null ? context : com.ralvador.core.AppCore.getApplication();
        start(ctx, shareIntent(ctx, title, content, url, type, id));
    }

    public static void shareSocial(Context context, String title, String content, String url, String type) {
        shareSocial(context, title, content, url, type, null);
    }

    public static void share(Context context, String title, String content, String url, String type, String id) {
        shareSocial(context, title, content, url, type, id);
    }

    /** 分享并提供复制链接。 */
    public static void shareSocialWithCopyUrl(Activity activity, String title, String content, String url, String thumb,
                                              String type, String id, String shareTitle) {
        Intent intent = shareIntent(activity, title, content, url, type, id);
        intent.putExtra("thumb", thumb);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("needCopyUrl", true);
        start(activity, intent);
    }

    /** 分享一张本地图片。 */
    public static void shareSocialWithImageFile(Activity activity, String title, String content, String url, String thumb,
                                                String type, String id, String shareTitle, String imageFilePath) {
        Intent intent = shareIntent(activity, title, content, url, type, id);
        intent.putExtra("thumb", thumb);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("imageFilePath", imageFilePath);
        start(activity, intent);
    }

    /** 分享图片并可保存到相册；bitmap 先写到缓存目录。 */
    public static void shareSocialWithSaveImage(Activity activity, String title, String content, Bitmap bitmap, String imageFilePath,
                                                String type, String id, String shareTitle, boolean isSaveImage) {
        String path = imageFilePath;
        if (path == null && bitmap != null) {
            File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                path = null;
            }
        }
        Intent intent = shareIntent(activity, title, content, null, type, id);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("imageFilePath", path);
        intent.putExtra("isSaveImage", isSaveImage);
        start(activity, intent);
    }
}
