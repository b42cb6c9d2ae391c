/*
 * Static helpers used across the app. In most groups one method does the work and several alias
 * methods only delegate to it. The stored user from UserDbHelper drives the login checks, the
 * access_token parameter and the Authorization header. The device id is created once and kept in
 * preferences, and it feeds the UUID header and the splash choice. Favourite matches are checked
 * against EmojiCache.favourites and changed through FavOperator. Other groups build Uris and
 * Fresco controllers, style text, set follow buttons, handle the keyboard and views, supply
 * default tabs, open links, and turn Volley errors into ErrorEntity for toasts or empty views.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley2.error.TimeoutError;
import com.android.volley2.error.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.football.core.R;
import com.ralvador.library.statusbar.StatusBarUtils;
import com.ralvador.config.EmojiCache;
import com.ralvador.config.FavOperator;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.news.model.FavModel;
import com.ralvador.core.AppCore;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.view.FollowButton;
import com.alvoro.core.Lang;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 * 应用里到处用到的小工具：登录用户、请求头、图片地址、文字样式、关注按钮、错误处理等。
 */
public class AppUtils {

    /** 点赞动画图片加载完成的回调。 */
    public interface AgreeCallBack {
        /**
         * Called from buildAgreeController's listener with the loaded image's width and height.
         */
        void onSuccess(int width, int height);

        /**
         * Called when Fresco reports that the image failed to load.
         */
        void onFail();
    }

    // ======================== 用户 ========================

    /** 本地保存的登录用户，没有登录时为 null。 */
    public static UserEntity getUser(Context context) {
        // Every user getter, login check and token header in this class ends here.
        return UserDbHelper.getCachedUser(context);
    }

    /**
     * getCurrentUser, getLoginUser and getUserInfo are plain aliases of getUser.
     */
    public static UserEntity getCurrentUser(Context context) {
        return getUser(context);
    }

    public static UserEntity getLoginUser(Context context) {
        return getUser(context);
    }

    public static UserEntity getUserInfo(Context context) {
        return getUser(context);
    }

    public static boolean isLogin(Context context) {
        // Counts as logged in whenever a stored user exists; the id is not checked, unlike
        // isValidUser.
        return getUser(context) != null;
    }

    public static boolean isLoggedIn(Context context) {
        return isLogin(context);
    }

    /** 用户对象有效（不为 null 且有 id）。 */
    public static boolean isValidUser(UserEntity user) {
        // An id of 0 or below counts as invalid.
        return user != null && user.getId() > 0;
    }

    /**
     * These UserEntity overloads check the id, while isLogin(Context) only checks that a user
     * exists.
     */
    public static boolean isLogin(UserEntity user) {
        return isValidUser(user);
    }

    public static boolean isLoggedIn(UserEntity user) {
        return isValidUser(user);
    }

    public static String getLoginId(Context context) {
        UserEntity user = getUser(context);
        // Returns an empty string, not "0", when nobody is logged in.
        return user == null ? "" : String.valueOf(user.getId());
    }

    /** 登录用户的 id，未登录为 0。 */
    public static long getUserId() {
        // Reads through the application context, so no activity is needed.
        UserEntity user = getUser(AppCore.getApplication());
        return user == null ? 0L : user.getId();
    }

    public static MajorTeamGsonModel getTeam(Context context) {
        return AppSharePreferences.getMajorTeam(context);
    }

    /** 未读提醒（评论、@、点赞等）大于 0。 */
    public static boolean hasUnreadMessage(Context context) {
        // A stored count of zero or less means nothing is unread.
        return AppSharePreferences.getNotifyCount(context) > 0;
    }

    public static boolean hasUnreadMark(Context context) {
        return hasUnreadMessage(context);
    }

    /** 把登录用户的 token 放进请求参数。 */
    public static void applyUserParams(Context context, Map<String, String> params) {
        UserEntity user = getUser(context);
        // Nothing is added when params is null, no user is stored, or the token is empty. An
        // existing access_token entry is overwritten.
        if (params != null && user != null && !TextUtils.isEmpty(user.getAccess_token())) {
            params.put("access_token", user.getAccess_token());
        }
    }

    /**
     * 关注数变化后更新本地用户的关注总数；followed 为 1 表示新关注，0 表示取消。
     * 本地有登录用户时返回 true。
     */
    public static boolean updateFollowCount(Context context, int followed) {
        UserEntity user = getUser(context);
        if (user == null) return false;
        // Any value other than 1 counts as an unfollow, and the total never drops below 0. 5 with
        // followed 1 becomes 6, and 0 with followed 0 stays 0.
        int total = Math.max(0, user.getFollowing_total() + (followed == 1 ? 1 : -1));
        // Writes the new total to the user object and to the database through UserDbHelper.
        user.setFollowing_total(total);
        UserDbHelper.updateFollowingTotal(context, total);
        return true;
    }

    /**
     * This method and the four after it are aliases of updateFollowCount, so each call also
     * changes the stored following count.
     */
    public static boolean needCheckFollow(Context context, int followed) {
        return updateFollowCount(context, followed);
    }

    public static boolean needFollowSync(Context context, int followed) {
        return updateFollowCount(context, followed);
    }

    public static boolean needCheckUserFollow(Context context, int followed) {
        return updateFollowCount(context, followed);
    }

    public static boolean shouldCheckFollow(Context context, int followed) {
        return updateFollowCount(context, followed);
    }

    public static boolean shouldCheckUserFollow(Context context, int followed) {
        return updateFollowCount(context, followed);
    }

    /** relation 为 "following" 或 "each"（互相关注）时表示已关注。 */
    public static boolean isFollowing(String relation) {
        // null and any other relation count as not following.
        return "following".equals(relation) || "each".equals(relation);
    }

    // ======================== 收藏的比赛 ========================

    /** 比赛在关注列表里。 */
    public static boolean isFavourite(Long matchId) {
        // Scans the shared favourites list and compares ids as text, so Long 42 matches a model id
        // of "42". A null id or a null list gives false.
        List<FavModel> list = EmojiCache.favourites;
        if (matchId == null || list == null) return false;
        String id = String.valueOf(matchId);
        for (FavModel model : list) {
            if (model != null && id.equals(model.id)) return true;
        }
        return false;
    }

    /**
     * The four overloads that follow box the id and ask isFavourite.
     */
    public static boolean isFavoriteMatch(long matchId) {
        return isFavourite(matchId);
    }

    public static boolean isFollowed(long matchId) {
        return isFavourite(matchId);
    }

    public static boolean isFollowedMatch(Long matchId) {
        return isFavourite(matchId);
    }

    public static boolean isMatchFollowed(long matchId) {
        return isFavourite(matchId);
    }

    public static void addFavourite(Context context, Long matchId, String relateType) {
        // A null id is ignored. Otherwise a new FavModel, with the id as text and relateType as
        // its type, is inserted.
        if (matchId == null) return;
        FavModel model = new FavModel();
        model.id = String.valueOf(matchId);
        model.type = relateType;
        FavOperator.insert(context, model);
    }

    public static void removeFavourite(Context context, Long matchId, String relateType) {
        // Deletion goes by match id alone.
        if (matchId == null) return;
        FavOperator.delete(context, matchId);
    }

    /**
     * These four long-id methods box the id and delegate to addFavourite or removeFavourite.
     */
    public static void addFavoriteMatch(Context context, long matchId, String relateType) {
        addFavourite(context, matchId, relateType);
    }

    public static void removeFavoriteMatch(Context context, long matchId, String relateType) {
        removeFavourite(context, matchId, relateType);
    }

    public static void follow(Context context, long matchId, String relateType) {
        addFavourite(context, matchId, relateType);
    }

    public static void unfollow(Context context, long matchId, String relateType) {
        removeFavourite(context, matchId, relateType);
    }

    public static boolean isMatchSoundClosed(Context context, long matchId) {
        // Each match has its own flag, stored under match_sound_closed_ plus the id; it is false
        // when never set.
        return AppSharePreferences.getPrefs(context).getBoolean("match_sound_closed_" + matchId, false);
    }

    // ======================== 应用信息 ========================

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any failure gives null, which the version getters turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName() {
        // The overloads without a context use the application from AppCore.
        return getVersionName(AppCore.getApplication());
    }

    /**
     * getVersion and getAppVersion are aliases of getVersionName.
     */
    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion() {
        return getVersionName();
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getVersionCode() {
        return getAppVersionCode(AppCore.getApplication());
    }

    public static String getAppName(Context context) {
        // The label comes from the application info and is resolved through the package manager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 渠道名，保存在设置里，没有时为 "default"。 */
    public static String getChannel(Context context) {
        String channel = AppSharePreferences.getChannel(context);
        // An empty or missing stored channel is reported as default.
        return TextUtils.isEmpty(channel) ? "default" : channel;
    }

    /** 设备 id：先取保存的值，没有时生成一个并保存。 */
    public static String getDeviceId(Context context) {
        // On the first call, ANDROID_ID is used, or a random UUID when that is empty, and saved
        // under app_uuid. Later calls return the saved value, so the id stays the same even if
        // ANDROID_ID changes.
        String id = AppSharePreferences.getPrefs(context).getString("app_uuid", null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) id = UUID.randomUUID().toString();
            // apply updates the in-memory preferences at once, so the next call already sees the
            // saved id.
            AppSharePreferences.getPrefs(context).edit().putString("app_uuid", id).apply();
        }
        return id;
    }

    public static String getUuid(Context context) {
        return getDeviceId(context);
    }

    /** 运营商代码（MCC+MNC），取不到时为空。 */
    public static String getMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service or operator gives an empty string.
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    public static String getUserAgent(Context context) {
        // Built from the app version, the Android release and the device model; getCommonHeaders
        // sends it as User-Agent.
        return "NewsApp/" + getVersionName(context) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String getScreenWidth(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses 24 dp when the system status bar dimension is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : DensityUtils.dip2px(context, 24);
    }

    /** 1 表示夜间模式。 */
    public static int getUiMode() {
        // Returns 1 for night mode and 0 otherwise.
        return AppSharePreferences.isNightMode(AppCore.getApplication()) ? 1 : 0;
    }

    /** 调试包使用测试环境。 */
    public static boolean checkEnvironment(Context context) {
        // context is not used; only a debug build returns true.
        return AppCore.isDebug();
    }

    /** 版本号为偶数的安装使用另一套启动图。 */
    public static boolean useAlternateSplash(Context context) {
        // Chooses by the parity of the device id's hash code. A negative odd hash gives -1 and
        // counts as odd. The result stays the same across launches because the id is saved.
        return getDeviceId(context).hashCode() % 2 == 0;
    }

    /** 签名用的密钥，来自保存的设置，没有时不签名。 */
    public static String getSignSecret() {
        // Returns an empty string when no secret is saved.
        return AppSharePreferences.getDefaultPrefs().getString("sign_secret", "");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Installed means the package manager finds the name; only NameNotFoundException is
            // caught.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 安装了 packageName 且版本号不低于 minVersion。 */
    public static boolean isAppVersionSupported(Context context, String packageName, int minVersion) {
        try {
            // A version exactly equal to minVersion counts as supported, and a missing package
            // counts as not supported.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        // True when at least one activity can handle the intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // Alias of isIntentAvailable.
        return isIntentAvailable(context, intent);
    }

    // ======================== 请求头 ========================

    /** 所有接口共用的请求头。 */
    public static Map<String, String> getCommonHeaders(Context context) {
        // Builds a new map on each call, so callers can add to it freely.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", getUserAgent(context));
        headers.put("UUID", getDeviceId(context));
        headers.put("Channel", getChannel(context));
        headers.put("Version", getVersionName(context));
        headers.put("Accept-Language", Locale.getDefault().toString());
        // 登录后加上 Authorization（BaseDqdActivity.getHeader 等都用这份请求头）
        UserEntity user = getUser(context);
        if (user != null && !TextUtils.isEmpty(user.getAccess_token())) {
            headers.put("Authorization", "Bearer " + user.getAccess_token());
        }
        return headers;
    }

    /** 共用请求头，登录后带 Authorization。 */
    public static Map<String, String> getRequestHeaders(Context context) {
        // getRequestParams and its aliases below all return getCommonHeaders' map.
        return getCommonHeaders(context);
    }

    public static Map<String, String> getHeaders(Context context) {
        return getRequestHeaders(context);
    }

    public static Map<String, String> getHeader(Context context) {
        return getRequestHeaders(context);
    }

    public static Map<String, String> getAuthHeaders(Context context) {
        return getRequestHeaders(context);
    }

    public static Map<String, String> getWebHeaders(Context context) {
        return getRequestHeaders(context);
    }

    /** 值为空的头不加；值里的换行等非法字符去掉。 */
    public static void addHeader(Request.Builder builder, String name, String value) {
        // An empty name or a null value adds nothing, but an empty value still adds an empty
        // header.
        if (TextUtils.isEmpty(name) || value == null) return;
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            // Keeps only printable ASCII from space to tilde, so tabs, line breaks and non-ASCII
            // text such as Chinese are dropped.
            if (c > '\u001f' && c < '\u007f') sb.append(c);
        }
        builder.addHeader(name, sb.toString());
    }

    /** 本应用接口域名下的地址需要带登录信息。 */
    public static boolean needsAuthHeader(String url) {
        // Every URL on an app host gets the login headers.
        return isAppUrl(url);
    }

    /** 地址属于应用自己的接口域名。 */
    public static boolean isAppUrl(String url) {
        // Only the parsed host is compared, so scheme, port and path do not matter, and a URL with
        // no host is rejected.
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) return false;
        for (String h : new String[]{AppGlobals.ApiUrls.apiHost, AppGlobals.ApiUrls.bkbApiHost, AppGlobals.ApiUrls.sportDataHost,
                AppGlobals.ApiUrls.mallHost, AppGlobals.ApiUrls.statHost}) {
            // Each configured address is parsed down to its host before comparing. A value without
            // a scheme parses to a null host and never matches.
            if (host.equals(Uri.parse(h).getHost())) return true;
        }
        // Otherwise the app's own domain or any subdomain of it matches.
        return host.equals("news-app.example") || host.endsWith(".news-app.example");
    }

    public static boolean isInternalUrl(String url) {
        return isAppUrl(url);
    }

    /** http(s) 地址在应用内网页打开，其他 scheme 交给系统。 */
    public static boolean shouldLoadInWebView(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String path = Uri.parse(url).getPath();
        path = path == null ? "" : path.toLowerCase(Locale.US);
        // Decides by the path's ending, ignoring case and the query string, so "/a/B.MP4?x=1"
        // counts as video.
        return path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".flv");
    }

    /** 解析 a=1&b=2 形式的参数。 */
    public static Map<String, String> parseQueryParams(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) return params;
        // A pair without = gets an empty value. A repeated key keeps its first position but takes
        // the last value, since LinkedHashMap keeps insertion order.
        for (String pair : query.split("&")) {
            int idx = pair.indexOf('=');
            String key = idx >= 0 ? pair.substring(0, idx) : pair;
            String value = idx >= 0 ? pair.substring(idx + 1) : "";
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // If decoding fails, for example on a stray %, the raw key and value are stored.
                params.put(key, value);
            }
        }
        return params;
    }

    // ======================== 视频 ========================

    /** 由视频 hash 拼出播放地址。 */
    public static String getVideoUrl(String hash) {
        // Empty values and full http addresses come back unchanged; any other hash is appended to
        // the play path on the main host.
        if (TextUtils.isEmpty(hash) || hash.startsWith("http")) return hash;
        return ApiConfig.Hosts.apiHost + "/video/play/" + hash;
    }

    /**
     * getVideoUrlByHash and resolveVideoUrl are aliases of getVideoUrl.
     */
    public static String getVideoUrlByHash(String hash) {
        return getVideoUrl(hash);
    }

    public static String resolveVideoUrl(String hash) {
        return getVideoUrl(hash);
    }

    /** 秒数格式化为 mm:ss；已经是 mm:ss 的原样返回。 */
    public static String formatVideoTime(String time) {
        // Empty input gives "", and text that already has a colon passes through unchanged.
        if (TextUtils.isEmpty(time) || time.contains(":")) return Lang.nullToEmpty(time);
        int seconds = Lang.toInt(time);
        // "125" gives "02:05". Minutes are not wrapped into hours, so 3700 gives "61:40".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path makes setDataSource throw a RuntimeException, which returns null; the
            // retriever is released in every case.
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // ======================== 图片 ========================

    /** 图片地址转 Uri，空地址为 Uri.EMPTY。 */
    public static Uri parseUri(String url) {
        // Never returns null: empty input gives Uri.EMPTY.
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    /**
     * The six methods that follow are aliases of parseUri.
     */
    public static Uri toUri(String url) {
        return parseUri(url);
    }

    public static Uri getUri(String url) {
        return parseUri(url);
    }

    public static Uri getImageUri(String url) {
        return parseUri(url);
    }

    public static Uri parseImageUri(String url) {
        return parseUri(url);
    }

    public static Uri toImageUri(String url) {
        return parseUri(url);
    }

    public static Uri getAvatarUri(String url) {
        return parseUri(url);
    }

    /** 以 // 开头的地址补上 https:。 */
    public static String formatImageUrl(String url) {
        // A protocol-relative URL gets https: in front, and null becomes an empty string.
        if (url != null && url.startsWith("//")) return "https:" + url;
        return Lang.nullToEmpty(url);
    }

    /** 文件路径或下载管理器给的本地地址（file:...）转成 Uri。 */
    public static Uri getFileUri(String path) {
        // path must not be null. file: addresses are parsed as given, and plain paths are wrapped
        // with Uri.fromFile.
        return path.startsWith("file:") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    /** 相册或相机返回的图片地址。 */
    public static Uri getImageUri(Context context, Intent data) {
        // context is not used; a null result intent gives null.
        return data == null ? null : data.getData();
    }

    /**
     * getDataUri, getUriFromIntent and getResultUri are aliases of getImageUri(Context, Intent).
     */
    public static Uri getDataUri(Context context, Intent data) {
        return getImageUri(context, data);
    }

    public static Uri getUriFromIntent(Context context, Intent data) {
        return getImageUri(context, data);
    }

    public static Uri getResultUri(Context context, Intent data) {
        return getImageUri(context, data);
    }

    /** 图片已经在 Fresco 的磁盘缓存里。 */
    public static boolean isImageCached(Uri uri) {
        // A null uri counts as not cached.
        return uri != null && Fresco.getImagePipeline().isInDiskCacheSync(uri);
    }

    /** Fresco 磁盘缓存里的图片文件，没有缓存时为 null。 */
    public static File getCachedFile(Uri uri) {
        if (uri == null) return null;
        // Builds the encoded cache key Fresco uses for a plain request of this uri and looks it up
        // in the main disk cache. Only a file-backed resource yields a File.
        com.facebook.cache.common.CacheKey key = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(com.facebook.imagepipeline.request.ImageRequest.fromUri(uri), null);
        com.facebook.binaryresource.BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
        return resource instanceof com.facebook.binaryresource.FileBinaryResource
                ? ((com.facebook.binaryresource.FileBinaryResource) resource).getFile() : null;
    }

    public static File getCachedImageFile(Uri uri) {
        return getCachedFile(uri);
    }

    /** 图片控制器：旧请求被替换，动图自动播放。 */
    public static DraweeController buildController(String url) {
        // Animated images start playing as soon as they load.
        return Fresco.newDraweeControllerBuilder().setUri(url).setAutoPlayAnimations(true).build();
    }

    /**
     * All the controller methods down to getImageController, formatAvatarUrl and getAvatarUrl
     * included, return buildController's result.
     */
    public static DraweeController buildAvatar(String url) {
        return buildController(url);
    }

    public static DraweeController buildAvatarController(String url) {
        return buildController(url);
    }

    public static DraweeController buildHeadController(String url) {
        return buildController(url);
    }

    public static DraweeController buildGifController(String url) {
        return buildController(url);
    }

    public static DraweeController buildImageController(String url) {
        return buildController(url);
    }

    public static DraweeController formatAvatarUrl(String url) {
        return buildController(url);
    }

    public static DraweeController getAvatarUrl(String url) {
        return buildController(url);
    }

    public static DraweeController getHeadUrl(String url) {
        return buildController(url);
    }

    public static DraweeController getDraweeController(String url) {
        return buildController(url);
    }

    public static DraweeController getImageController(String url) {
        return buildController(url);
    }

    /** 点赞动图：加载完成后把尺寸交给回调。 */
    public static DraweeController buildAgreeController(SimpleDraweeView view, String url, final AgreeCallBack callback) {
        // Passes the view's current controller in so the new request replaces it. The callback may
        // be null.
        return Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, android.graphics.drawable.Animatable animatable) {
                        // Sizes are reported only when image info is present.
                        if (callback != null && imageInfo != null) {
                            callback.onSuccess(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                })
                .build();
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        // An empty URL sets Uri.EMPTY on the view.
        view.setImageURI(parseUri(url));
    }

    public static void setImageUrl(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    /** 点赞动图的本地文件路径。 */
    public static String getAgreeImagePath(Context context) {
        // These paths are the targets that prepareFiles fills from assets.
        return new File(context.getFilesDir(), "agree/agree.webp").getAbsolutePath();
    }

    public static String getAgreeHighImagePath(Context context) {
        return new File(context.getFilesDir(), "agree/agree_high.webp").getAbsolutePath();
    }

    public static String getAgreePath(Context context) {
        return getAgreeImagePath(context);
    }

    public static String getAgreeHighPath(Context context) {
        return getAgreeHighImagePath(context);
    }

    /** 在 TextView 左边显示一个小图标（如球队标志）。 */
    public static void setTextIcon(Context context, TextView textView, Bitmap bitmap) {
        if (textView == null || bitmap == null) return;
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // The icon is a square the size of the text, so 42 px text gives a 42x42 icon, with 4 dp
        // of padding.
        int size = (int) textView.getTextSize();
        drawable.setBounds(0, 0, size, size);
        // Replaces all four compound drawables, so any top, right or bottom drawable is cleared.
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
    }

    public static void setTextViewIcon(Context context, TextView textView, Bitmap bitmap) {
        setTextIcon(context, textView, bitmap);
    }

    public static void applyBlur(Context context, TextView textView, Bitmap bitmap) {
        setTextIcon(context, textView, bitmap);
    }

    /** 官方认证标记：显示在文字右边。 */
    public static void setOfficialIcon(Context context, TextView textView, int left, int right, boolean show) {
        if (textView == null) return;
        // A value of 1 for left or right puts the icon on that side. With show false both sides
        // are cleared.
        Drawable icon = show ? ContextCompat.getDrawable(context, R.drawable.chat_v_btn) : null;
        if (icon != null) icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        textView.setCompoundDrawables(left == 1 ? icon : null, null, right == 1 ? icon : null, null);
    }

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) return null;
        // mutate keeps the tint from spreading to other drawables that share the same state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    // ======================== 文字与颜色 ========================

    /** 按服务器给的颜色设置文字颜色和同色细边框；颜色为空时用默认色。 */
    public static void setLabelColor(Context context, TextView view, String color, boolean fill) {
        if (view == null) return;
        // An empty color uses the font2 color; any other string is parsed by Lang.parseColor.
        int c = TextUtils.isEmpty(color) ? ContextCompat.getColor(context, R.color.lib_color_font2) : Lang.parseColor(color);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtils.dip2px(context, 2));
        // A filled label uses the color as background with white text. An outline label has a
        // transparent background, colored text and a border at least 1 px wide.
        if (fill) {
            bg.setColor(c);
            view.setTextColor(Color.WHITE);
        } else {
            bg.setColor(Color.TRANSPARENT);
            bg.setStroke(Math.max(1, DensityUtils.dip2px(context, 0.5f)), c);
            view.setTextColor(c);
        }
        view.setBackground(bg);
    }

    /**
     * The four methods that follow, setTextColor with four arguments included, are aliases of
     * setLabelColor.
     */
    public static void applyLabelColor(Context context, TextView view, String color, boolean fill) {
        setLabelColor(context, view, color, fill);
    }

    public static void setTagColor(Context context, TextView view, String color, boolean fill) {
        setLabelColor(context, view, color, fill);
    }

    public static void applyTagColor(Context context, TextView view, String color, boolean fill) {
        setLabelColor(context, view, color, fill);
    }

    public static void setTextColor(Context context, TextView view, String color, boolean fill) {
        setLabelColor(context, view, color, fill);
    }

    public static void setLabelTextColor(Context context, TextView view, String color) {
        if (view != null && !TextUtils.isEmpty(color)) view.setTextColor(Lang.parseColor(color));
    }

    /** 文字颜色取自接口给的色值（如 "#ff0000"），空色值不改。 */
    public static void setTextColor(TextView view, String color) {
        // context is passed as null, and setLabelTextColor does not use it.
        setLabelTextColor(null, view, color);
    }

    /** 圆角标签背景，高度的一半作圆角。 */
    public static void setTagBackground(Context context, View view, String color, int height, boolean fill) {
        if (view == null) return;
        GradientDrawable bg = new GradientDrawable();
        int c = Lang.parseColor(color);
        // The radius is half the given height, so a 20 px tag gets fully round ends.
        bg.setCornerRadius(height / 2f);
        // Outline mode draws a 1 px border in the given color.
        if (fill) bg.setColor(c); else bg.setStroke(1, c);
        view.setBackground(bg);
    }

    /** 边框背景。 */
    public static void setRoundBorder(Context context, View view, String color, int strokeWidth, float radius, boolean fill) {
        if (view == null) return;
        GradientDrawable bg = new GradientDrawable();
        int c = Lang.parseColor(color);
        // radius is in dp and strokeWidth in pixels. With fill the body takes the border color.
        bg.setCornerRadius(DensityUtils.dip2px(context, radius));
        bg.setStroke(strokeWidth, c);
        bg.setColor(fill ? c : Color.TRANSPARENT);
        view.setBackground(bg);
    }

    public static void setProgressColor(Context context, ProgressBar progressBar, String color) {
        if (progressBar == null || TextUtils.isEmpty(color)) return;
        // An empty color leaves the bar unchanged.
        progressBar.setProgressTintList(ColorStateList.valueOf(Lang.parseColor(color)));
    }

    /** 网页加载进度条（主题色）。 */
    /** 网页加载进度圈：主题色的进度，浅灰的底圈。 */
    public static com.ralvador.news.view.CircularProgressDrawable createProgressDrawable(Context context) {
        return new com.ralvador.news.view.CircularProgressDrawable(ContextCompat.getColor(context, R.color.theme_color),
                Color.LTGRAY, DensityUtils.dip2px(context, 2));
    }

    public static float[] colorToHsv(int color) {
        float[] hsv = new float[3];
        // Fills hue, saturation and value, in that order.
        Color.colorToHSV(color, hsv);
        return hsv;
    }

    /** text 里的 highlight 用 colorRes 着色。 */
    public static CharSequence highlightText(Context context, String text, String highlight, int colorRes) {
        SpannableString span = new SpannableString(Lang.nullToEmpty(text));
        // Only the first occurrence is colored; no match leaves the text plain.
        if (!TextUtils.isEmpty(highlight) && text != null) {
            int start = text.indexOf(highlight);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    public static CharSequence getHighlightText(Context context, String text, String highlight, int colorRes) {
        return highlightText(context, text, highlight, colorRes);
    }

    /** 在文字后面加一个带背景色的标签。 */
    public static SpannableStringBuilder createTagSpannable(Context context, CharSequence text, String tag, int colorRes) {
        // The tag is appended after the text, and only the tag gets the background color.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int start = builder.length();
        builder.append(tag);
        builder.setSpan(new BackgroundColorSpan(ContextCompat.getColor(context, colorRes)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** 超过 maxLength 个字时截断并加省略号。 */
    public static void setLimitedText(Context context, TextView view, String text, int maxLength) {
        String value = Lang.nullToEmpty(text);
        // Text of exactly maxLength characters stays whole. Longer text is cut to maxLength
        // characters plus one ellipsis character.
        view.setText(value.length() > maxLength ? value.substring(0, maxLength) + "…" : value);
    }

    /** 按宽度和行数截断文字。 */
    public static void setTextWithinWidth(Context context, TextView view, String text, int width, int lines) {
        String value = Lang.nullToEmpty(text);
        // A width of 0 or less sets the full text without cutting.
        if (width <= 0) {
            view.setText(value);
            return;
        }
        TextPaint paint = view.getPaint();
        // width times lines is treated as one long line, so 200 px over 2 lines gives 400 px. Real
        // line breaks are not taken into account, and lines below 1 count as 1.
        CharSequence result = TextUtils.ellipsize(value, paint, (float) width * Math.max(1, lines), TextUtils.TruncateAt.END);
        view.setText(result);
    }

    public static void setEllipsizedText(Context context, TextView view, String text, int width, int lines) {
        setTextWithinWidth(context, view, text, width, lines);
    }

    public static String formatCount(int count) {
        // From 10000 up, the count is shown in units of ten thousand with one decimal, so 12345
        // gives "1.2万".
        if (count >= 10000) return String.format(Locale.US, "%.1f万", count / 10000f);
        return String.valueOf(count);
    }

    public static String formatCount(String count) {
        return formatCount(Lang.toInt(count));
    }

    /** 未读数超过 99 显示 99+。 */
    public static String formatUnreadCount(int count) {
        // 100 and above show as 99+, and 99 shows as 99.
        return count > 99 ? "99+" : String.valueOf(count);
    }

    public static String formatText(String text) {
        // null becomes empty, then leading and trailing whitespace is trimmed.
        return Lang.nullToEmpty(text).trim();
    }

    /**
     * The six methods that follow are aliases of formatText.
     */
    public static String formatContent(String text) {
        return formatText(text);
    }

    public static String formatChatText(String text) {
        return formatText(text);
    }

    public static String formatName(String text) {
        return formatText(text);
    }

    public static String formatUserName(String text) {
        return formatText(text);
    }

    public static String formatTeamName(String text) {
        return formatText(text);
    }

    public static String toShareString(String text) {
        return formatText(text);
    }

    /** 长度不超过 4 个字。 */
    public static boolean isShortText(String text) {
        // null is not short, and the length counts UTF-16 characters.
        return text != null && text.length() <= 4;
    }

    /** 把文中的附件占位 [img] 依次替换成文件名。 */
    public static String replaceAttachments(String content, List<String> fileNames) {
        if (content == null || fileNames == null) return content;
        String result = content;
        for (String name : fileNames) {
            // Each name replaces the next [img] still in the text. Once none are left, extra names
            // are ignored, and extra markers stay. "a[img]b[img]" with one name x gives
            // "axb[img]".
            int idx = result.indexOf("[img]");
            if (idx < 0) break;
            result = result.substring(0, idx) + name + result.substring(idx + 5);
        }
        return result;
    }

    /** 在文字后面加上附件地址。 */
    public static String appendAttachments(String content, List<String> attachments) {
        StringBuilder builder = new StringBuilder(Lang.nullToEmpty(content));
        if (attachments != null) {
            // Each attachment is added after a space.
            for (String a : attachments) builder.append(' ').append(a);
        }
        return builder.toString();
    }

    /** 匹配任意一个 @ 提及的正则。 */
    public static Pattern buildPattern(List<String> words) {
        StringBuilder builder = new StringBuilder();
        if (words != null) {
            for (String w : words) {
                if (TextUtils.isEmpty(w)) continue;
                if (builder.length() > 0) builder.append('|');
                // Words are quoted so regex characters match literally, and empty words are
                // skipped.
                builder.append(Pattern.quote(w));
            }
        }
        // (?!) never matches, so an empty or null list gives a pattern that finds nothing.
        return Pattern.compile(builder.length() == 0 ? "(?!)" : builder.toString());
    }

    public static int ceilDivide(int a, int b) {
        // Rounds up for positive values, so 7 and 3 give 3; a divisor of 0 gives 0.
        return b == 0 ? 0 : (a + b - 1) / b;
    }

    // ======================== 关注按钮 ========================

    /** relation 为 following/each 时显示已关注，each 显示互相关注。 */
    public static void setFollowButtonState(Context context, FollowButton button, String relation) {
        if (button == null) return;
        // each is checked first because isFollowing is also true for it.
        if ("each".equals(relation)) {
            button.setStatus(FollowButton.STATUS_FELLOW_EACH);
        } else if (isFollowing(relation)) {
            button.setStatus(FollowButton.STATUS_FELLOWED);
        } else {
            button.setStatus(FollowButton.STATUS_FELLOW);
        }
    }

    /**
     * updateFollowButton and setFollowState with a FollowButton are aliases of
     * setFollowButtonState.
     */
    public static void updateFollowButton(Context context, FollowButton button, String relation) {
        setFollowButtonState(context, button, relation);
    }

    public static void setFollowState(Context context, FollowButton button, String relation) {
        setFollowButtonState(context, button, relation);
    }

    /** 关注按钮：已关注显示"已关注"并变灰。 */
    public static void updateFollowButton(Context context, TextView button, boolean followed) {
        if (button == null) return;
        // The selected state follows followed, for the greyed style.
        button.setText(followed ? R.string.btn_followed : R.string.follow);
        button.setSelected(followed);
    }

    /**
     * The four methods that follow are aliases of updateFollowButton(Context, TextView, boolean).
     */
    public static void setupFollowButton(Context context, TextView button, boolean followed) {
        updateFollowButton(context, button, followed);
    }

    public static void setFollowButtonState(Context context, TextView button, boolean followed) {
        updateFollowButton(context, button, followed);
    }

    public static void setFollowStatus(Context context, TextView button, boolean followed) {
        updateFollowButton(context, button, followed);
    }

    public static void updateFollowView(Context context, TextView button, boolean followed) {
        updateFollowButton(context, button, followed);
    }

    /** 性别图标：m 男，f 女，其他不显示。 */
    public static void setGenderView(Context context, TextView view, String gender) {
        if (view == null) return;
        // m or male and f or female are accepted in any case; anything else, null included, hides
        // the view.
        if ("m".equalsIgnoreCase(gender) || "male".equalsIgnoreCase(gender)) {
            view.setVisibility(View.VISIBLE);
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_male, 0, 0, 0);
        } else if ("f".equalsIgnoreCase(gender) || "female".equalsIgnoreCase(gender)) {
            view.setVisibility(View.VISIBLE);
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gender_female, 0, 0, 0);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /** 评分文字，空时隐藏。 */
    /** 评分：大于0时显示分数 */
    public static void setScore(Context context, TextView view, int score) {
        if (view == null) return;
        // The text is set even when the view is hidden, so 0 is written into a hidden view.
        view.setVisibility(score > 0 ? View.VISIBLE : View.GONE);
        view.setText(String.valueOf(score));
    }

    public static void setScoreText(Context context, TextView view, int score) {
        setScore(context, view, score);
    }

    /** 红点：status 大于 0 时显示。 */
    public static void setBadge(View badge, int status) {
        // Zero or a negative status hides the badge.
        if (badge != null) badge.setVisibility(status > 0 ? View.VISIBLE : View.GONE);
    }

    // ======================== 键盘、状态栏、视图 ========================

    public static void hideSoftInput(Context context, View view) {
        if (view == null) return;
        // Uses the view's window token, so the view needs to be attached to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, EditText view) {
        if (view == null) return;
        // Focus is requested first so the input method has a target.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isTouchInView(View view, MotionEvent ev) {
        if (view == null || ev == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The view's on-screen rectangle is compared with the event's raw screen coordinates.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public static void setTransparentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The layout flags let content draw under the status bar, and the bar color is set to
        // transparent on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        StatusBarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    /** 页面保持亮屏并适配状态栏。 */
    public static void initActivity(Activity activity) {
        // Only keeps the screen on; the status bar is not changed here.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setupActivity(Activity activity) {
        setTransparentStatusBar(activity);
    }

    /** 释放 view 树上的背景图，避免页面关闭后仍占着位图。 */
    public static void releaseView(View view) {
        if (view == null) return;
        // Clears the background's callback and any ImageView drawable, then repeats this for every
        // child.
        if (view.getBackground() != null) view.getBackground().setCallback(null);
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) releaseView(group.getChildAt(i));
        }
    }

    /** 页面销毁时解除输入法对它的引用。 */
    public static void onActivityDestroy(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // Hides the keyboard for the focused view, if there is one.
        if (focus != null) hideSoftInput(activity, focus);
    }

    /**
     * releaseActivity and clearActivityCache are aliases of onActivityDestroy.
     */
    public static void releaseActivity(Activity activity) {
        onActivityDestroy(activity);
    }

    public static void clearActivityCache(Activity activity) {
        onActivityDestroy(activity);
    }

    /** 清掉 Fresco 的内存图片缓存。 */
    public static void releaseContextResources(Context context) {
        // context is not used. Only Fresco's memory caches are cleared; the disk cache stays.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    public static void cleanUp(Context context) {
        releaseContextResources(context);
    }

    public static void clearCache(Context context) {
        releaseContextResources(context);
    }

    /** 网页要用的 WebView 数据目录先建好。 */
    public static void initWebContext(Context context) {
        // Creates a WebView on the given context and destroys it right away.
        new WebView(context).destroy();
    }

    public static void init(Context context) {
        // Clears AppGlobals.currentUser, then calls getUser again.
        AppGlobals.currentUser = null;
        getUser(context);
    }

    /**
     * initAppState and prepareContext are aliases of init.
     */
    public static void initAppState(Context context) {
        init(context);
    }

    public static void prepareContext(Context context) {
        init(context);
    }

    /** 重新读取本地保存的配置（登录用户、主题）。 */
    public static void reloadConfig(Context context) {
        init(context);
        // After the user is reloaded, the stored theme mode is copied into
        // AppGlobals.AppConfig.channelId.
        AppGlobals.AppConfig.channelId = AppSharePreferences.getThemeMode(context);
    }

    /** 把 assets 里的点赞动图拷到文件目录。 */
    public static void prepareFiles(Context context) {
        copyAsset(context, "agree/agree.webp", new File(getAgreeImagePath(context)));
        copyAsset(context, "agree/agree_high.webp", new File(getAgreeHighImagePath(context)));
    }

    private static void copyAsset(Context context, String asset, File target) {
        // An existing file is never overwritten, so a changed asset is only copied after the old
        // file is deleted.
        if (target.exists()) return;
        target.getParentFile().mkdirs();
        // Both streams close on their own. A failed copy deletes the partial file, so the next
        // call tries again.
        try (InputStream in = context.getAssets().open(asset); java.io.FileOutputStream out = new java.io.FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (Exception e) {
            target.delete();
        }
    }

    /** 旧版本升级：清掉旧版本缓存的列表时间戳，返回是否清理成功。 */
    public static boolean applyUpgrade(Context context) {
        // Returns whatever clearing all stored last-modified stamps returns.
        return AppSharePreferences.clearAllLastModified(context);
    }

    /** 恢复默认数据：清掉缓存的栏目与排行。 */
    public static void resetDefaultData(Context context) {
        TabsRankingDbHelper.clearAll(context);
        TabsRankingDbHelper.clearRankings(context);
    }

    /** 视频广告计数加一。 */
    public static void saveAdsCount() {
        // A missing count starts at 0, so the first call stores 1.
        AppSharePreferences.getDefaultPrefs().edit()
                .putInt("video_ads_count", AppSharePreferences.getDefaultPrefs().getInt("video_ads_count", 0) + 1).apply();
    }

    public static boolean isFileExists(String path) {
        // An empty path counts as missing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static String getFileExtension(String path) {
        if (path == null) return "";
        int dot = path.lastIndexOf('.');
        // Returns the lowercase text after the last dot, but only when that dot comes after the
        // last slash: "/a/B.JPG" gives "jpg" and "/a.b/c" gives "".
        return dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static String getFileSuffix(String path) {
        return getFileExtension(path);
    }

    /** 读取 assets 里的文本文件，文件不存在或读失败时抛出 IOException。 */
    public static String readLocalFile(Context context, String name) throws java.io.IOException {
        // Lines are joined with a newline, so the result always ends with one when the file has
        // any lines.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) builder.append(line).append('\n');
            return builder.toString();
        }
    }

    // ======================== 默认栏目 ========================

    /** 数据库里还没有新闻栏目时（首次启动、菜单还没取到）用内置的默认栏目：头条。 */
    public static <T> List<T> getDefaultTabs(Context context) {
        // With no stored tabs, falls back to a single headline tab with id 1 whose api is the
        // Android tabs JSON under bkbApiHost.
        List<com.ralvador.news.model.db.TabsDbModel> tabs = TabsRankingDbHelper.loadTabs(context);
        if (tabs == null || tabs.isEmpty()) {
            com.ralvador.news.model.db.TabsDbModel headline = new com.ralvador.news.model.db.TabsDbModel();
            headline.id = 1;
            headline.label = "头条";
            headline.api = AppGlobals.ApiUrls.bkbApiHost + "/app/tabs/android/1.json";
            tabs = new ArrayList<>();
            tabs.add(headline);
        }
        // The cast is unchecked, so callers must expect TabsDbModel elements.
        return cast(tabs);
    }

    /** 没有比赛栏目时返回空列表，不返回 null。 */
    public static <T> List<T> getDefaultMatchTabs(Context context) {
        List<?> tabs = TabsRankingDbHelper.loadMatchTabs(context);
        // A null from the database becomes an empty list.
        return cast(tabs == null ? new ArrayList<>() : tabs);
    }

    /** 没有积分榜时返回空列表，不返回 null。 */
    public static <T> List<T> getDefaultRankings(Context context) {
        List<?> rankings = TabsRankingDbHelper.loadRankings(context);
        return cast(rankings == null ? new ArrayList<>() : rankings);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> cast(List<?> list) {
        // There is no runtime check here; a wrong element type fails later, where the items are
        // used.
        return (List<T>) list;
    }

    /** assets/group_tabs.json 里的默认圈子栏目。 */
    public static com.ralvador.news.model.gson.GroupTabsEntity getGroupTabs(Context context) {
        String json;
        try {
            // A missing or unreadable asset gives null, and so does an empty file.
            json = readLocalFile(context, "group_tabs.json");
        } catch (java.io.IOException e) {
            return null;
        }
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, com.ralvador.news.model.gson.GroupTabsEntity.class);
    }

    // ======================== 页面跳转 ========================

    public static void openUrl(Context context, String url, String refer) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The app's own handlers are tried first. If none matches, the intent is retried with no
        // package, and if that also fails nothing happens.
        intent.setPackage(context.getPackageName());
        intent.putExtra("refer", refer);
        // Starting from a context that is not an activity needs NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * openLink, openScheme, startScheme and openLetvVideo all call openUrl with no refer.
     */
    public static void openLink(Context context, String url) {
        openUrl(context, url, null);
    }

    public static void openScheme(Context context, String scheme) {
        openUrl(context, scheme, null);
    }

    public static void startScheme(Context context, String scheme) {
        openUrl(context, scheme, null);
    }

    public static void openLetvVideo(Context context, String url) {
        openUrl(context, url, null);
    }

    /** 打开站内文章。 */
    public static void openArticle(Context context, String articleId, boolean fromSetting) {
        // Opens the article through the app's article scheme. refer is setting only when the
        // article was opened from settings.
        openUrl(context, "shanglan://v1/article/news/" + articleId, fromSetting ? "setting" : null);
    }

    /** 打开登录页。 */
    public static void openLoginWeb(Context context) {
        // The login activity class comes from RouterNavigator.
        Intent intent = new Intent(context, RouterNavigator.getLoginClass());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ======================== JSON 与错误 ========================

    public static String toJson(Object data) {
        // These four serializers all return JSON.toJSONString of the data.
        return JSON.toJSONString(data);
    }

    public static String toJsonString(Object data) {
        return JSON.toJSONString(data);
    }

    public static String toLogString(Object data) {
        return JSON.toJSONString(data);
    }

    public static String formatResp(Object resp) {
        return JSON.toJSONString(resp);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // Empty input or any runtime parse error gives null.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        // Empty input or a parse error gives null, not an empty list.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseArray(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * b, parseObject and parseJson are aliases of fromJson.
     */
    public static <T> T b(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    /** 从请求错误里解析服务器返回的错误信息；没有返回内容时标记网络问题或超时。 */
    public static ErrorEntity parseErrorEntity(VolleyError error) {
        ErrorEntity entity = null;
        // With a response body, the server's error JSON is parsed and the HTTP status copied in,
        // with status 400 and above marked bad. A body that cannot be parsed still yields an
        // entity carrying the status.
        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                entity = JSON.parseObject(new String(error.networkResponse.data, "UTF-8"), ErrorEntity.class);
            } catch (Exception ignored) {
            }
            if (entity == null) entity = new ErrorEntity();
            entity.setErrCode(error.networkResponse.statusCode);
            entity.isStatusCodeBad = error.networkResponse.statusCode >= 400;
        } else {
            // Without a response, a TimeoutError is marked as a timeout. Every other case, a null
            // error included, is marked as a network problem.
            entity = new ErrorEntity();
            entity.isTimeout = error instanceof TimeoutError;
            entity.isNetworkProblem = !entity.isTimeout;
        }
        return entity;
    }

    /**
     * The four methods that follow are aliases of parseErrorEntity.
     */
    public static ErrorEntity getErrorEntity(VolleyError error) {
        return parseErrorEntity(error);
    }

    public static ErrorEntity parseError(VolleyError error) {
        return parseErrorEntity(error);
    }

    public static ErrorEntity parseVolleyError(VolleyError error) {
        return parseErrorEntity(error);
    }

    public static ErrorEntity toErrorEntity(VolleyError error) {
        return parseErrorEntity(error);
    }

    public static String getErrorMessage(VolleyError error) {
        ErrorEntity entity = parseErrorEntity(error);
        return entity == null ? null : entity.getMessage();
    }

    /** 提示请求失败：有服务器信息时显示它，否则显示 defaultMessage。 */
    public static void showRequestError(VolleyError error, String defaultMessage) {
        String message = getErrorMessage(error);
        // A null or empty server message falls back to defaultMessage.
        ToastUtils.show(TextUtils.isEmpty(message) ? defaultMessage : message);
    }

    public static void showRequestError(Context context, String message, EmptyViewErrorManager manager, int imageRes) {
        showErrorView(context, message, manager, imageRes);
    }

    /** 在空白页上显示错误，点击后由 manager 重新加载。 */
    public static void showErrorView(Context context, String message, EmptyViewErrorManager manager, int imageRes) {
        // A null manager shows nothing, and context is not used.
        if (manager != null) manager.showError(message, imageRes);
    }

    public static void showErrorView(Context context, String message, EmptyViewErrorManager manager) {
        // The versions without an image argument use the no_network image.
        showErrorView(context, message, manager, R.drawable.no_network);
    }

    public static void showEmptyError(Context context, String message, EmptyViewErrorManager manager, int imageRes) {
        showErrorView(context, message, manager, imageRes);
    }

    public static void showEmptyViewError(Context context, String message, EmptyViewErrorManager manager, int imageRes) {
        showErrorView(context, message, manager, imageRes);
    }

    public static void showErrorEmptyView(Context context, String message, EmptyViewErrorManager manager, int imageRes) {
        showErrorView(context, message, manager, imageRes);
    }

    public static void showNetworkError(Context context, String message, EmptyViewErrorManager manager, int imageRes) {
        showErrorView(context, message, manager, imageRes);
    }

    /** 请求失败时在空白页显示服务器信息或网络错误。 */
    public static void handleRequestError(Context context, VolleyError error, EmptyViewErrorManager manager, int imageRes) {
        String message = getErrorMessage(error);
        // Without a server message, the network_not_good string is shown.
        showErrorView(context, TextUtils.isEmpty(message) ? context.getString(R.string.network_not_good) : message, manager, imageRes);
    }

    public static void handleVolleyError(Context context, VolleyError error, EmptyViewErrorManager manager, int imageRes) {
        handleRequestError(context, error, manager, imageRes);
    }

    public static void handleRequestError(Context context, VolleyError error, EmptyViewErrorManager manager) {
        handleRequestError(context, error, manager, R.drawable.no_network);
    }

    public static void handleVolleyError(Context context, VolleyError error, EmptyViewErrorManager manager) {
        handleRequestError(context, error, manager, R.drawable.no_network);
    }

    public static void showEmptyError(Context context, String message, EmptyViewErrorManager manager) {
        showErrorView(context, message, manager, R.drawable.no_network);
    }

    public static void showEmptyViewError(Context context, String message, EmptyViewErrorManager manager) {
        showErrorView(context, message, manager, R.drawable.no_network);
    }

    public static void showErrorEmptyView(Context context, String message, EmptyViewErrorManager manager) {
        showErrorView(context, message, manager, R.drawable.no_network);
    }

    public static void showNetworkError(Context context, String message, EmptyViewErrorManager manager) {
        showErrorView(context, message, manager, R.drawable.no_network);
    }
}
