/*
 * Holds process-wide mutable state as public static fields grouped into nested classes: login and
 * session values, app configuration, host strings, string keys, a match status map and a plain
 * view holder. Nothing here guards or persists these fields, and any code can read or assign them
 * directly. Several fields are copies taken when their class is first initialized, so AppInfo,
 * Config, Urls and the AppConfig share URLs keep the value their source had at that moment and do
 * not follow later assignments. Initializing Hosts or Urls first initializes their superclass
 * ApiUrls, so its hosts are set before the subclasses copy them.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.entity.UserEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppGlobals {

    public static boolean AppContants_IsxiaomiMeetMinnimum;//小米是否符合版本要求
    /**
     * These timestamps start at 0 and nothing in this class updates them.
     */
    public static long lastVideoListRefreshTime = 0;
    public static long lastLivingRefreshTime = 0;
    public static long mobilePlayConsentTime = 0;
    public static boolean isFirstLaunch;
    /**
     * Null until some caller assigns a user, so readers have to handle null.
     */
    public static UserEntity currentUser;
    public static ApiUrls apiUrls;
    /**
     * A plain HashMap from a string key to a flag, so get returns null for any key that was never
     * put.
     */
    public static Map<String, Boolean> sPermissionCheck = new HashMap<>();

    public static class AppConfig {
        public static int GLOBAL_SUPPORT_MINIUM_VERSION = 115;
        public static int CHANNEL_ID = 1;
        public static int IS_DEBUG = 0;
        public static int APP_REQUEST_RETRY_TIMES = 0;
        public static int APP_CACHE_MODE = 0;
        public static boolean APP_IS_DEBUG = false;
        public static String PHONE_SYSTEMS = "android";
        public static String APP_KEY = "<APP_KEY>";
        public static String APP_NAME = "<APP_NAME>";
        public static int NETWORK_ERROR_CODE = -1;
        /**
         * Built once when AppConfig is initialized, which first initializes ApiUrls. The value is
         * bkbApiHostBackup followed by "/share/comment/", and reassigning bkbApiHostBackup later
         * does not change it.
         */
        public static final String SHARE_COMMENT_URL = ApiUrls.bkbApiHostBackup + "/share/comment/";
        public static final String SHARE_NEWS_URL = ApiUrls.bkbApiHostBackup + "/share/article/";
        /**
         * EmojiParser also reads this as the cap on emoji matches per text, so changing it changes
         * how many emojis are rendered (60 by default).
         */
        public static int LOGIN_TIME_OUT = 60;
        public static String DNS_SWITCH_STATE = "DNS_SWITCH_INVALID";
        public static String mAppChannelName = null;
        public static int mSelectTabItemPosition = -1;
        public static String mLastActivityName = null;
        public static String PUSH_TOKEN = null;
        public static String sessionId;
        public static String refreshToken;
        public static String accessToken;
        public static String DEVICE_ID = null;
        public static String mCityName = null;
        /** 安装包的 versionCode / versionName，启动时由 AppInitializer 填入。 */
        public static int cacheMode;
        /**
         * Starts null, and AppInfo.version copies it when AppInfo is initialized.
         */
        public static String versionName;
        /** 主题：2 为夜间模式。 */
        public static int channelId;
        public static int selectedTabIndex;
    }

    public static class AppInfo extends AppConfig {
        /**
         * Copied once when AppInfo is initialized. If versionName is assigned later, version keeps
         * the older value, which is null when AppInfo loads first.
         */
        public static String version = versionName;
        public static String dnsSwitchState = DNS_SWITCH_STATE;
    }

    public static class Config extends AppConfig {
        /**
         * A snapshot of cacheMode taken when Config is initialized, so it is 0 if cacheMode was
         * unset at that moment.
         */
        public static int migrateVersion = cacheMode;
        public static int lastErrorCode;
    }

    /**
     * Declares nothing and only exposes the inherited AppGlobals statics under another name.
     */
    public static class Session extends AppGlobals {
    }

    public static class Values {
        public static String httpSign;
    }

    public static class Hosts extends ApiUrls {
        /**
         * Passed through ApiConfig.host like every ApiUrls entry. Because Hosts extends ApiUrls,
         * callers can also read the API hosts through Hosts.
         */
        public static String imageHost = ApiConfig.host("https://img.news-app.example");
    }

    public static class Urls extends ApiUrls {
        /**
         * A copy of apiHost made after ApiUrls has initialized, since superclass statics run
         * first.
         */
        public static String API_HOST = apiHost;
    }

    public static class RequestCodes {
        public static int REQUEST_CODE = 23;
        /** 小图标的高度（像素），启动时由 AppInitializer 从 dimen 填入。 */
        public static int defaultRequestCode;
        public static int DEFAULT_WIDTH;
        public static int DEFAULT_REQUEST_CODE;
    }



    public static final class RequestExtraKeys {
        public static String KEY_REQUEST_LOGIN_USER_TYPE = "dqd_request_type";
        public static String KEY_REQUEST_LOGIN_CALL_BACK_RESULT = "dqd_call_back_result";
        public static String KEY_REQUEST_LOGIN_CALL_BACK = "dqd_call_back";
        public static String KEY_REQUEST_LOGIN_USER_AUTORIZE = "dqd_is_authorize";
        public static String KEY_REQUEST_LOGIN_PACKETNAME = "dqd_package_name";
        public static String KEY_REQUEST_LOGIN_APPNAME = "dqd_app_name";
        public static String KEY_REQUEST_LOGIN_APPICON = "dqd_app_icon";
        /**
         * Result values paired with KEY_REQUEST_LOGIN_CALL_BACK_RESULT: 0 for failure and 1 for
         * success.
         */
        public static int KEY_REQUEST_LOGIN_CALL_BACK_RESULT_VALE_FAIL = 0;
        public static int KEY_REQUEST_LOGIN_CALL_BACK_RESULT_VALE_SUCCESS = 1;
    }

    /**
     * 特殊状态
     */
    public static final class MatchStatusTranslator {
        /**
         * Collections.synchronizedMap serializes single get and put calls, but iterating the map
         * still needs a lock on it.
         */
        public static final Map<String, String> Common = Collections.synchronizedMap(new HashMap<String, String>());

        /**
         * Passes match_id straight to PromptUtils.showPrompt and does not consult Common.
         */
        public static void openMatchPage(Context mContext, String match_id) {
            PromptUtils.showPrompt(mContext, match_id);
        }

        public static int nTranslationVersion = 0;

        static {
            Common.put("Postponed", "推迟");
            Common.put("Played", "完");
            Common.put("Cancelled", "取消");
            Common.put("Playing", "正在进行");
            Common.put("Suspended", "暂停");
            // Fixture maps to an empty string rather than being absent, so get returns "" and not
            // null.
            Common.put("Fixture", "");
        }

        static {
            // Both static blocks run in order and put the same six keys with the same values, so
            // the second block leaves the map unchanged at six entries.
            Common.put("Postponed", "推迟");
            Common.put("Played", "完");
            Common.put("Cancelled", "取消");
            Common.put("Playing", "正在进行");
            Common.put("Suspended", "暂停");
            Common.put("Fixture", "");
        }
    }

    public static class ApiUrls {
        /**
         * Every host goes through ApiConfig.host at class initialization. These fields are not
         * final, so callers may reassign them afterwards.
         */
        public static String apiHost = ApiConfig.host("https://ap.news-app.example/");//api
        public static String dabHost = ApiConfig.host("https://dab.news-app.example/");//api

        public static String sportDataHost = ApiConfig.host("http://sport-data.news-app.example");
        public static String bkbApiHost = ApiConfig.host("https://bkbapi.news-app.example");

        /**
         * The AppConfig share URLs are built from this field, not from bkbApiHost.
         */
        public static String bkbApiHostBackup = ApiConfig.host("https://bkbapi.news-app.example");
        public static String mallHost = ApiConfig.host("https://mall.news-app.example/api/");
        public static String feedHost = ApiConfig.host("https://feed.news-app.example/");
        public static String groupHost = ApiConfig.host("https://group.news-app.example/");
        public static String ilotteryHost = ApiConfig.host("https://lottery.news-app.example/");
        public static String payHost = ApiConfig.host("https://pay.wallet-app.example/");
        public static String kwasHost = ApiConfig.host("https://kwas.news-app.example");
        public static String mqttHost = ApiConfig.host("bkbim-auth.news-app.example");
        public static String askHost = ApiConfig.host("https://ask.news-app.example/");
        public static String topHost = ApiConfig.host("https://top.news-app.example/");
        public static String topicHost = ApiConfig.host("https://topic.news-app.example/");
        public static String vocHost = ApiConfig.host("https://voc.news-app.example/");
        public static String imHost = ApiConfig.host("ws://im-ap.news-app.example/layup");
        public static String kodoHost = ApiConfig.host("https://upload.news-app.example");
        public static String shortHost = ApiConfig.host("https://n.news-app.example");
        public static String statHost = ApiConfig.host("https://stat.news-app.example/");
        public static String gcHost = ApiConfig.host("https://gamecenter.news-app.example/");
        /**
         * These aliases copy the fields declared above them, so their textual order matters
         * because static initializers run top to bottom. Later reassignments of the originals are
         * not mirrored.
         */
        public static String BKB_API_HOST = bkbApiHost;
        public static String lotteryHost = ilotteryHost;
        public static String authHost = mqttHost;
        /**
         * Final and built from statHost at initialization, and the string ends at user_id= with no
         * value.
         */
        public static final String MALL_CUSTOMER_SERVICE_URL = statHost + "mall_customer_service?user_id=";
        public static String apiHostbak = ApiConfig.host("http://api.news-app.example");
    }

    /**
     * A plain holder of row view references with a getter and setter per field, and every field is
     * null until its setter runs.
     */
    public static class ItemViewHolder {
        private TextView titleView;
        private TextView nameView;
        private TextView timeView;
        private TextView scoreView;
        private ImageView logoView;
        private TextView statusView;
        private TextView commentCountView;
        private ImageView avatarView;
        private TextView likeCountView;
        private TextView subtitleView;
        private TextView tagView;
        private RelativeLayout containerLayout;

        public TextView getTitleView() {
            return titleView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }

        public TextView getScoreView() {
            return scoreView;
        }

        public void setScoreView(TextView scoreView) {
            this.scoreView = scoreView;
        }

        public ImageView getLogoView() {
            return logoView;
        }

        public void setLogoView(ImageView logoView) {
            this.logoView = logoView;
        }

        public TextView getStatusView() {
            return statusView;
        }

        public void setStatusView(TextView statusView) {
            this.statusView = statusView;
        }

        public TextView getCommentCountView() {
            return commentCountView;
        }

        public void setCommentCountView(TextView commentView) {
            this.commentCountView = commentView;
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public void setAvatarView(ImageView avatarView) {
            this.avatarView = avatarView;
        }

        public TextView getLikeCountView() {
            return likeCountView;
        }

        public void setLikeCountView(TextView likeCountView) {
            this.likeCountView = likeCountView;
        }

        public TextView getSubtitleView() {
            return subtitleView;
        }

        public void setSubtitleView(TextView subtitleView) {
            this.subtitleView = subtitleView;
        }

        public TextView getTagView() {
            return tagView;
        }

        public void setTagView(TextView tagView) {
            this.tagView = tagView;
        }

        public RelativeLayout getContainerLayout() {
            return containerLayout;
        }

        public void setContainerLayout(RelativeLayout containerLayout) {
            this.containerLayout = containerLayout;
        }
    }
}
