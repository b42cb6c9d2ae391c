/*
 * Opens app pages by class name, so this utility package needs no compile-time reference to page
 * classes. page resolves a name with Class.forName and throws IllegalStateException when it is
 * missing, intent builds an explicit Intent for this app's package, and pageIntent calls a page's
 * own static getIntent(Context, arg) through reflection. Public methods fill extras such as url,
 * refer, the profile user or share fields, then go through start, which adds
 * FLAG_ACTIVITY_NEW_TASK for a context that is not an Activity. Image share may first write a
 * bitmap to the cache directory.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.football.core.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.ProfileUser;

import java.lang.reflect.Method;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 页面跳转：各个模块通过这里拿到要打开的页面，避免直接依赖具体的 Activity。
 */
public class RouterNavigator {

    // 各页面的类名。工具包不直接引用页面类（页面在应用模块里），按类名打开。
    static final String MAIN = "com.galvodor.news.MainActivity";
    /**
     * Each name must match a class in the built app; a wrong name makes the class getters throw,
     * while intent() still builds an Intent and only startActivity fails, with
     * ActivityNotFoundException.
     */
    static final String WEB = "com.galvodor.news.WebActivity";
    static final String LOGIN = "com.ralvador.usercenter.ui.LoginActivity";
    static final String COLUMN = "com.ralvador.news.ColumnActivity";
    static final String BASE_COMMENT = "com.ralvador.news.BaseCommentActivity";
    static final String PERSONAL_INFO = "com.galvodor.news.PersonalInfoCenterActivity";
    static final String SOCIAL_SHARE = "com.galvodor.news.SocialShareActivity";
    static final String TOURNAMENT_DETAIL = "com.ralvador.match.TournamentDetailActivity";
    static final String NEWS_DETAIL = "com.ralvador.news.NewsDetailActivity";
    static final String SUBSCRIPTION_DETAIL = "com.ralvador.news.SubscriptionDetailActivity";
    /** 个人主页读取用户资料的 extra（PersonalInfoCenterActivity.EXTRA_PROFILE_USER）。 */
    static final String EXTRA_PROFILE_USER = "profile_user";

    private static Class<?> page(String className) {
        try {
            // The one-argument Class.forName loads through the caller's class loader and
            // initializes the class.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked, so callers of the class getters get a crash that names the
            // missing class instead of a checked exception to handle.
            throw new IllegalStateException("page not found: " + className, e);
        }
    }

    /** 打开 className 页面的 Intent。 */
    static Intent intent(Context context, String className) {
        // The component pairs the app's own package name with a full class name, so pages in other
        // Java packages resolve as long as they are in this app.
        return new Intent().setComponent(new ComponentName(context.getPackageName(), className));
    }

    /** 调用页面自己的 static getIntent(Context, arg)。 */
    private static Intent pageIntent(String className, Context context, Object arg) {
        // getMethods lists only public methods, inherited ones included, so getIntent must be
        // public static; when several overloads accept arg, the first in reflection order wins,
        // and that order is not fixed.
        for (Method method : page(className).getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // To match, a method must be named getIntent and take two parameters, the first
            // exactly Context. A null arg matches any non-primitive second parameter; otherwise
            // the boxed parameter type must accept arg, e.g. a Long matchId matches
            // getIntent(Context, long) through wrap.
            if (method.getName().equals("getIntent") && types.length == 2 && types[0] == Context.class
                    && (arg == null ? !types[1].isPrimitive() : wrap(types[1]).isInstance(arg))) {
                try {
                    return (Intent) method.invoke(null, context, arg);
                } catch (ReflectiveOperationException e) {
                    Log.e("RouterNavigator", "getIntent failed for " + className, e);
                    return null;
                }
            }
        }
        // Also null when no overload matches, e.g. when arg's type is accepted by no getIntent.
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        // Only long, int and boolean are boxed; a getIntent taking another primitive such as
        // double never matches, because isInstance on a primitive class is always false.
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }

    public static Class<?> getMainClass() {
        return page(MAIN);
    }

    public static Class<?> getWebClass() {
        return page(WEB);
    }

    public static Class<?> getWebActivity() {
        return page(WEB);
    }

    public static Class<?> getLoginClass() {
        return page(LOGIN);
    }

    public static Class<?> getColumnClass() {
        return page(COLUMN);
    }

    /** 专题页用网页打开。 */
    public static Class<?> getSpecialClass() {
        // Resolves to the web page class, the same as getWebClass.
        return page(WEB);
    }

    /** 帖子详情是评论页。 */
    public static Class<?> getThreadInfoClass() {
        // Resolves to the comment page class, the same as getBaseCommentClass.
        return page(BASE_COMMENT);
    }

    public static Class<?> getBaseCommentClass() {
        return page(BASE_COMMENT);
    }

    /** 文章详情页，model 是 NewsExtraModel.Builder 生成的参数。 */
    public static Intent buildNewsDetailIntent(Context context, Object model) {
        // Returns null when NewsDetailActivity has no public static getIntent that accepts the
        // type of model, or when that call fails.
        return pageIntent(NEWS_DETAIL, context, model);
    }

    /** 订阅号文章详情页，model 是 FeedExtraModel.Builder 生成的参数。 */
    public static Intent buildSubscriptionDetailIntent(Context context, Object model) {
        return pageIntent(SUBSCRIPTION_DETAIL, context, model);
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an Activity has no task to join, so NEW_TASK is needed for
        // startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------- 网页 ----------------

    public static void openWebPage(Context context, String url, String refer) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = intent(context, WEB);
        intent.putExtra("url", url);
        intent.putExtra("refer", refer);
        start(context, intent);
    }

    public static void openUrl(Context context, String url, String refer) {
        // Alias of openWebPage.
        openWebPage(context, url, refer);
    }

    /** 商品详情在商城网页里打开。 */
    public static void openGoodsDetail(Context context, String productCode) {
        // The url is mallHost followed by product/ and the code, e.g. code 123 gives mallHost +
        // "product/123"; no slash is added, so mallHost must already end with one.
        openWebPage(context, AppGlobals.ApiUrls.mallHost + "product/" + productCode, null);
    }

    // ---------------- 个人主页 ----------------

    /** 打开用户主页；userId 为空时不打开。 */
    public static void openPersonalInfoCenter(Context context, String username, String loginedAt, String userId, String avatar, String refer) {
        // Only userId is required; username, avatar and loginedAt may be null.
        if (TextUtils.isEmpty(userId)) return;
        // The user travels as one extra under EXTRA_PROFILE_USER, while loginedAt and refer go as
        // separate string extras.
        ProfileUser user = new ProfileUser();
        user.setId(userId);
        user.setUsername(username);
        user.setAvatar(avatar);
        Intent intent = intent(context, PERSONAL_INFO);
        intent.putExtra(EXTRA_PROFILE_USER, user);
        intent.putExtra("logined_at", loginedAt);
        intent.putExtra("refer", refer);
        start(context, intent);
    }

    public static void openUserCenter(Context context, String username, String loginedAt, String userId, String avatar, String refer) {
        // openUserCenter, openUserPage and openUserProfile all forward unchanged to
        // openPersonalInfoCenter.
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
        // Only the match id is passed on; the rest of the entity does not reach the page.
        openTournamentDetailById(context, match.getMatch_id(), refer);
    }

    public static void openTournamentDetailById(Context context, long matchId, String refer) {
        // The long is boxed to Long, so TournamentDetailActivity needs getIntent taking long, Long
        // or a supertype such as Number or Object; otherwise pageIntent returns null and nothing
        // opens.
        Intent intent = pageIntent(TOURNAMENT_DETAIL, context, matchId);
        if (intent == null) return;
        // refer is added after getIntent, so it replaces any refer extra the page set itself.
        intent.putExtra("refer", refer);
        start(context, intent);
    }

    // ---------------- 分享 ----------------

    private static Intent shareIntent(Context context, String title, String content, String url, String type, String id) {
        // Common base for every share entry point; null fields are put as null extras.
        Intent intent = intent(context, SOCIAL_SHARE);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return intent;
    }

    /** 打开分享面板；context 为空时用应用 context。 */
    public static void shareSocial(Context context, String title, String content, String url, String type, String id) {
        // When it falls back to the application context, start adds FLAG_ACTIVITY_NEW_TASK.
        Context ctx = context != null ? context : com.ralvador.core.AppCore.getApplication();
        start(ctx, shareIntent(ctx, title, content, url, type, id));
    }

    public static void shareSocial(Context context, String title, String content, String url, String type) {
        // id defaults to null.
        shareSocial(context, title, content, url, type, null);
    }

    /** 打开分享面板，并把分享到的平台上报统计。 */
    public static void shareSocialWithReport(Context context, String title, String content, String url, String type) {
        Context ctx = context != null ? context : com.ralvador.core.AppCore.getApplication();
        // Same Intent as shareSocial without an id, plus the report_to_stat flag.
        start(ctx, shareIntent(ctx, title, content, url, type, null).putExtra("report_to_stat", true));
    }

    public static void share(Context context, String title, String content, String url, String type, String id) {
        // Alias of the six-argument shareSocial.
        shareSocial(context, title, content, url, type, id);
    }

    /** 分享并提供复制链接。 */
    public static void shareSocialWithCopyUrl(Activity activity, String title, String content, String url, String thumb,
                                              String type, String id, String shareTitle) {
        // Unlike shareSocial, there is no fallback context here, so activity must be non-null.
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
        // A path from the caller wins, and the bitmap is written only when no path is given; with
        // neither, the page gets a null imageFilePath.
        if (path == null && bitmap != null) {
            // The millisecond timestamp in the name keeps repeated shares from overwriting each
            // other.
            File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Saved as JPEG at quality 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                Log.e("RouterNavigator", "failed to write share image", e);
                // On a write failure, the partial file is deleted, a save-failed toast is shown
                // and the share page is not opened.
                file.delete();
                ToastUtils.showToast(activity, activity.getString(R.string.save_image_fail));
                return;
            }
        }
        // url is passed as null because this share carries an image file, not a link.
        Intent intent = shareIntent(activity, title, content, null, type, id);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("imageFilePath", path);
        intent.putExtra("isSaveImage", isSaveImage);
        start(activity, intent);
    }
}
