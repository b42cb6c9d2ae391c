/*
 * Runs the app's background jobs. Static start methods put an action string and its extras into an
 * explicit Intent and call startService. onHandleIntent then takes the intents one at a time on
 * the IntentService worker thread and picks a handler from the action. Actions known to
 * ActionRegistry go to that registry's handler first. Every other action falls through a chain of
 * string comparisons to a private method. Most of these methods build Volley requests with common
 * headers and pass them to HttpTools, downloads go through DownloadUtil, and URL checks run on a
 * thread of their own. Results come back as values stored through AppSharePreferences and as
 * EventBus events, several of which are nested classes here.
 */
package com.ralvador.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.FlagPair;
import com.ralvador.event.Placement;
import com.ralvador.event.TeamHolder;
import com.ralvador.event.NotifyHolder;
import com.ralvador.config.FavOperator;
import com.ralvador.core.AppCore;
import com.ralvador.core.LogConfig;
import com.ralvador.core.http.HttpTools;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.startup.CrashReporter;
import com.ralvador.news.startup.HttpInit;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AntiFraudManager;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.util.ProcessUtils;
import com.ralvador.news.util.StorageUtils;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * As an IntentService, each startService call adds an intent to a queue. The next intent is
 * handled only after the previous onHandleIntent returns, and the service stops itself once the
 * queue is empty, so any work that outlives a call must be asynchronous.
 */
@NBSInstrumented
public class AppService extends IntentService {

  private static final String TAG = "AppService";

  /**
   * One hour in milliseconds, 60 × 60 × 1000.
   */
  public static final int HOUR = 3600000;

  /**
   * Public so other code can build this intent itself; onHandleIntent reads the image address from
   * the img_url extra, and an empty one selects the default splash path.
   */
  public static final String ACTION_DOWNLOAD_SPLASH_PIC = "com.ralvador.news.service.action.DOWNLOAD_SPLASH_PIC";
  /**
   * 上报内容举报
   */
  public static final String ACTION_SUBSCRIPTION_REPORT = "subscroption_detail_report";

  /**
   * umeng push注册
   */
  private static final String ACTION_UMENT_PUSH = "REGISTER_UMENT_PUSH";
  private static final String ACTION_LIVE_CALLBACK = "ACTION_LIVE_CALLBACK";
  public static final String ACTION_UPLOAD_VIDEO_URL = "action_upload_video_url";
  private static final String CHECK_URL_INVALID = "CHECK_URL_INVALID";
  private static final String NOTIFY_MESSAGE_COUNT = "NOTIFY_MESSAGE_COUNT";
  /**
   * 删除日志
   */
  public static final String ACTION_DELETE_LOG = "action_delete_log";

  /**
   * 更新关注标志
   */
  private static final String UPDATE_FOLLOW_FLAG = "UPDATE_FOLLOW_FLAG";

  /**
   * 清除桌面角标
   */
  private static final String CLEAR_SHOUT_CUT_BADGER = "CLEAR_SHOUT_CUT_BADGER";

  /**
   * the action of report uuid
   */
  private static final String REPORT_UUID = "REPORT_UUID";

  /**
   * initialize share preferences
   */
  private static final String INIT_SHARE_PREFERENCES = "INIT_SHARE_PREFERENCES";

  /**
   * No branch of onHandleIntent's if-chain matches this action, so an intent carrying it does
   * something only when ActionRegistry has a handler for it. The same holds for the resume, check,
   * plugin, tag, close-push, share-paid, device-registration, device-id, notification-init, emoji
   * and expression-parser actions below.
   */
  private static final String GET_WEICHAT_ACCESS_TOKEN = "GET_WEICHAT_ACCESS_TOKEN";

  private static final String ACTION_RESUME_EXPRESSIONS = "ACTION_RESUME_EXPRESSIONS";
  private static final String ACTION_REQUEST_LAUNCH_IMAGES = "ACTION_REQUEST_LAUNCH_IMAGES";
  private static final String ACTION_CHECK_EXPRESSIONS = "ACTION_CHECK_EXPRESSIONS";
  private static final String ACTION_ADS_REPORT = "ACTION_ADS_REPORT";
  private static final String ACTION_REQUEST_URL = "ACTION_REQUEST_URL";
  private static final String ACTION_UA_URL = "ACTION_UA_URL";
  private static final String ACTION_DOWNLOAD_PLUGIN = "ACTION_DOWNLOAD_PLUGIN";
  private static final String ACTION_INSTALL_PLUGIN = "ACTION_INSTALL_PLUGIN";
  private static final String ACTION_INIT_PLUGIN = "ACTION_INIT_PLUGIN";
  private static final String ACTION_REPORT_PUSH_POINT = "ACTION_REPORT_PUSH_POINT";
  private static final String ACTION_REPORT_SLIDE_BAR = "ACTION_REPORT_SLIDE_BAR";
  private static final String ACTION_PUSH_NOTIFICATION_STATUS = "ACTION_PUSH_NOTIFICATION_STATUS";
  private static final String ACTION_STORE_HTML_SOURCE = "ACTION_STORE_HTML_SOURCE";
  private static final String DOWNLOAD_VOICE = "DOWNLOAD_VOICE";
  /**
   * Starts the self-repeating logging loop held in the runnable field; see the last branch of
   * onHandleIntent.
   */
  private static final String WL_TEST = "wl_test";

  // 上报文章和feed的停留时间
  private static final String ACTION_ARTICLE_EXPEND_TIME = "ACTION_ARTICLE_EXPEND_TIME";
  private static final String ACTION_PUSH_SHARE_LOTTERY = "ACTION_PUSH_SHARE_LOTTERY";

  private static final String ACTION_SHARE_PAID = "action_share_paid";

  private static final String ACTION_NEW_ADS_REPORT = "ACTION_NEW_ADS_REPORT";

  private static final String ACTION_REGISTER_DEVICE = "ACTION_REGISTER_DEVICE";

  private static final String ACTION_SAVE_S_MAIN_DEVICE_ID = "ACTION_SAVE_S_MAIN_DEVICE_ID";

  private static final String CLOSE_PUSH = "CLOSE_PUSH";

  private static final String ACTION_INIT_NOTIFICATION = "ACTION_INIT_NOTIFICATION";

  private static final String ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE = "ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE";
  private static final String ACTION_DOWNLOAD_BIG_EMOJI_PACKAGE = "ACTION_DOWNLOAD_BIG_EMOJI_PACKAGE";
  private static final String ACTION_PARSE_DEFAULT_EMOJI = "ACTION_PARSE_DEFAULT_EMOJI";
  private static final String INIT_EXPRESSION_PARSER = "INIT_EXPRESSION_PARSER";
  public static final String ACTION_THIRD_SDK_INIT = "third_sdk_init";
  private static final String ADD_TAG = "ADD_TAG";
  private static final String GET_TAGS = "GET_TAGS";

  public static final String PARAMS_CHECK_VERSION_TIMESTAMP = "check_version_timestamp";
  public static final String PARAMS_NEWEST_VERSION_CODE = "newest_version_code";
  public static final String PARAMS_NEWEST_VERSION_CODE_FEEDBACK = "newest_version_code_feedback";

  /**
   * Static, so one main-looper Handler is shared by every instance of the service and survives the
   * service stopping; getHandler creates it on first use.
   */
  private static Handler mHandler;
  /**
   * Once posted, this keeps running on the main thread every 1000 ms, logging a line each time,
   * because every run schedules the next one.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      // 启动消息循环
      getHandler().removeCallbacks(this);
      getHandler().postDelayed(this, 1000);
      Logger2.log(TAG, "后台进程测试-上篮");
    }
  };

  public AppService() {
    // The name is given to the IntentService worker thread that runs onHandleIntent.
    super("HttpService");
  }

  public static void test(Context context) {
    // The intent is explicit, so only this service receives it.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(WL_TEST);
    context.startService(intent);
  }

  /**
   * 视频地址上传
   *
   * @param context
   * @param title
   * @param url
   */
  public static void upLoadVideoUr(Context context, String title, String url) {
    // title and url are read back under the same extra keys in onHandleIntent and passed on to
    // upLoadVideoStreamUrl.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_UPLOAD_VIDEO_URL);
    intent.putExtra("title", title);
    intent.putExtra("url", url);
    context.startService(intent);
  }

  public static void startLiveCallback(Context context, String url, String stream) {
    // Both extras go into the POST body that requestLiveCallback builds, under the same field
    // names.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_LIVE_CALLBACK);
    intent.putExtra("url", url);
    intent.putExtra("stream", stream);
    context.startService(intent);
  }

  public static void startPushShareLottery(Context context, String backJson, String shareLotteryJson) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_PUSH_SHARE_LOTTERY);
    intent.putExtra("backJson", backJson);
    intent.putExtra("shareLotteryJson", shareLotteryJson);
    context.startService(intent);
  }


  public static void startCheckUrlInvalidThread(Context context, String type, String src, String stream, Boolean iScheckredirectUrl) {
    // type, src and stream come back unchanged in each UrlCheckEvent, so a subscriber can match a
    // result to its request. When stream is empty, checkUrlInvalidThread does nothing and no event
    // is posted.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(CHECK_URL_INVALID);
    intent.putExtra("type", type);
    intent.putExtra("src", src);
    intent.putExtra("stream", stream);
    intent.putExtra("iScheckredirectUrl", iScheckredirectUrl);
    context.startService(intent);
  }

  /**
   * 检查用户关注列表更新
   *
   * @param context
   */
  public static void startCheckUserFollow(Context context) {
    // The action is a string literal, not a constant, so it must stay identical to the literal
    // compared in onHandleIntent or the intent is silently ignored.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction("check_user_follow");
    context.startService(intent);
  }

  public static void startGroupFollow(Context context, int tid, int group) {
    // tid travels as group_id and group as group_type. onHandleIntent reads both back with a
    // default of -1 when absent.
    Intent intent = new Intent(context, AppService.class);
    intent.putExtra("group_id", tid);
    intent.putExtra("group_type", group);
    intent.setAction("group_follow");
    context.startService(intent);
  }

  public static void startGroupAgree(Context context, int tid, int group) {
    // Sends the thumb request type. startGroupShare sends share instead, and for share
    // requestGroupAgree ignores the server's answer.
    startGroupAgree(context, tid, group, "thumb");
  }

  public static void startGroupShare(Context context, int tid, int group) {
    startGroupAgree(context, tid, group, "share");
  }

  public static void startGroupAgree(Context context, int tid, int group, String actType) {
    // actType goes into the act_type query parameter unchanged, and a null one would show up as
    // the text null in the URL.
    Intent intent = new Intent(context, AppService.class);
    intent.putExtra("group_id", tid);
    intent.putExtra("group_type", group);
    intent.putExtra("request_type", actType);
    intent.setAction("group_agree");
    context.startService(intent);
  }

  public static void startNotifyMessageCount(Context context, int count) {
    // notifyMessageCount stores this count before deciding between setting the badge and posting
    // an event, so the stored value is always the newest.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(NOTIFY_MESSAGE_COUNT);
    intent.putExtra("COUNT", count);
    context.startService(intent);
  }

  public static void startClearShoutCutBadger(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(CLEAR_SHOUT_CUT_BADGER);
    context.startService(intent);
  }

  public static void startSubscriptionReport(Context context, int id, String reason_id) {
    // id becomes the last path segment of the report URL, read back with a default of 0, and
    // reason_id becomes the only POST body field.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_SUBSCRIPTION_REPORT);
    intent.putExtra("id", id);
    intent.putExtra("reason_id", reason_id);
    context.startService(intent);
  }

  public static void startSaveSMainDeviceId(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_SAVE_S_MAIN_DEVICE_ID);
    context.startService(intent);
  }

  /**
   * 删除日志
   *
   * @param context
   */
  public static void deleteLog(Context context, boolean delete) {
    // With delete false, the log file is removed only if it exceeds 3,000,000 bytes; see the
    // private deleteLog.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_DELETE_LOG);
    intent.putExtra("delete", delete);
    context.startService(intent);
  }

  /**
   * 设置推送Tag
   *
   * @param context
   */
  public static void addTag(Context context, String tag, String callbackId) {
    // callbackId is carried under the TYPE extra, so anything reading it must use that key.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ADD_TAG);
    intent.putExtra("TAG", tag);
    intent.putExtra("TYPE", callbackId);
    context.startService(intent);
  }

  /**
   * 获取推送Tag
   *
   * @param context
   */
  public static void getTags(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(GET_TAGS);
    context.startService(intent);
  }

  /**
   * 关闭推送
   *
   * @param context
   */
  public static void closePush(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(CLOSE_PUSH);
    context.startService(intent);
  }

  /**
   * 初始化表情
   *
   * @param context
   */
  public static void startInitExpressionParser(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(INIT_EXPRESSION_PARSER);
    context.startService(intent);
  }

  /**
   * 分享结果上报
   *
   * @param context
   * @param type
   * @param isFail
   */
  public static void startSharePaid(Context context, String type, String isFail) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_SHARE_PAID);
    intent.putExtra("type", type);
    intent.putExtra("isFail", isFail);
    context.startService(intent);
  }

  /**
   * 注册推送设备
   *
   * @param context
   */
  public static void startRegisterDevice(Context context, String registrationId, int platform) {
    // Both branches build the same intent and differ only in what they catch. When the DeviceUtils
    // check is true, only SecurityException is caught and any other exception from startService
    // reaches the caller. Otherwise every Exception is caught and its stack trace printed.
    if (DeviceUtils.isOppo()) {
      try {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction(ACTION_REGISTER_DEVICE);
        intent.putExtra("REGISTER_ID", registrationId);
        intent.putExtra("PLATFORM", platform);
        context.startService(intent);
      } catch (SecurityException e) {
        ThrowableExtension.printStackTrace(e);
      }
    } else {
      try {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction(ACTION_REGISTER_DEVICE);
        intent.putExtra("REGISTER_ID", registrationId);
        intent.putExtra("PLATFORM", platform);
        context.startService(intent);
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  public static void startInitSettingNotification(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_INIT_NOTIFICATION);
    context.startService(intent);
  }

  public static void startDownloadSmallEmojiPackage(Context context) {
    // The log line is written on the caller's thread before the intent is queued, not when the
    // download begins.
    Logger2.log(TAG, ">>>&&<<< 开始下载小表情包");
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE);
    context.startService(intent);
  }

  public static void startDownloadBigEmojiPackage(Context context) {
    Logger2.log(TAG, ">>>&&<<< 开始下载大表情包");
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_DOWNLOAD_BIG_EMOJI_PACKAGE);
    context.startService(intent);
  }

  public static void startParseDefaultEmojiPackage(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_PARSE_DEFAULT_EMOJI);
    context.startService(intent);
  }

  public static void startInitSharePreferences(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(INIT_SHARE_PREFERENCES);
    context.startService(intent);
  }

  public static void getWeiChatAccessToken(Context context, String code) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(GET_WEICHAT_ACCESS_TOKEN);
    intent.putExtra("code", code);
    context.startService(intent);
  }

  public static void startResumeExpressions(Context context, int packageId) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_RESUME_EXPRESSIONS);
    intent.putExtra("NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID", packageId);
    context.startService(intent);
  }

  public static void startRequsetLaunchImages(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_REQUEST_LAUNCH_IMAGES);
    context.startService(intent);
  }

  public static void startCheckExpressions(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_CHECK_EXPRESSIONS);
    context.startService(intent);
  }

  /**
   * 上报广告事件
   */
  public static void startAdsReport(Context context, String id, String module, String position, String sub, String action) {
    // Each argument is stored under an extra of its own name. The extra called action is separate
    // from the intent's action, which stays ACTION_ADS_REPORT.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_ADS_REPORT);
    intent.putExtra("id", id);
    intent.putExtra("module", module);
    intent.putExtra("position", position);
    intent.putExtra("sub", sub);
    intent.putExtra("action", action);
    context.startService(intent);
  }

  /**
   * 上报广告链接
   *
   * @param context
   * @param trackUrls
   */
  public static void startNewAdsReport(Context context, ArrayList<String> trackUrls) {
    // The list is carried whole as a string array list extra. A null or empty list is accepted
    // here and leads to no requests in requestNewAdsReport.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_NEW_ADS_REPORT);
    intent.putStringArrayListExtra("urls", trackUrls);
    context.startService(intent);
  }

  /**
   * 上报文章和feed的停留时间
   */
  public static void startReportArticleExpendTime(Context context, String id, long time, int type) {
    // A type of 0 reports to the article endpoint and any other value to the feed endpoint; time
    // is sent as given, in whatever unit the caller uses.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_ARTICLE_EXPEND_TIME);
    intent.putExtra("ARTICLE_ID", id);
    intent.putExtra("EXPEND_TIME", time);
    intent.putExtra("EXPEND_TYPE", type);
    context.startService(intent);
  }

  /**
   * 请求指定链接
   *
   * @param url
   */
  public static void startRequestUrl(Context context, String url) {
    // The request made for this action carries no headers of its own, unlike the one made for
    // startUARequestUrl.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_REQUEST_URL);
    intent.putExtra("url", url);
    context.startService(intent);
  }

  /**
   * 请求指定链接
   *
   * @param url
   */
  public static void startUARequestUrl(Context context, String url) {
    // Same as startRequestUrl, except that requestUAUrl adds the AppUtils common headers to the
    // request.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_UA_URL);
    intent.putExtra("url", url);
    context.startService(intent);
  }

  /**
   * 下载插件
   *
   * @param context
   * @param url
   * @param name
   * @param show
   */
  public static void startDownloadPlugin(Context context, String url, String name, boolean show) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_DOWNLOAD_PLUGIN);
    intent.putExtra("url", url);
    intent.putExtra("name", name);
    intent.putExtra("show", show);
    context.startService(intent);
  }

  public static void startInstallPlugin(Context context, String path, String name, boolean show) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_INSTALL_PLUGIN);
    intent.putExtra("path", path);
    intent.putExtra("name", name);
    intent.putExtra("show", show);
    context.startService(intent);
  }

  public static void startInitPlugin(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_INIT_PLUGIN);
    context.startService(intent);
  }

  /**
   * 上报推送点击率
   */
  public static void startReportPushPoint(Context context, String action, String url, String msgId, int platform) {
    // platform is an int code that reportPushPoint turns into a text label; codes other than 0, 1
    // and 2 give an empty label.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_REPORT_PUSH_POINT);
    intent.putExtra("action", action);
    intent.putExtra("url", url);
    intent.putExtra("msg_id", msgId);
    intent.putExtra("platform", platform);
    context.startService(intent);
  }

  public static void startReportSlideBar(Context context, String action, String url) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_REPORT_SLIDE_BAR);
    intent.putExtra("action", action);
    intent.putExtra("url", url);
    context.startService(intent);
  }

  /**
   * 上报推送开关点击和打开
   */
  public static void startPushNotificationStatus(Context context) {
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_PUSH_NOTIFICATION_STATUS);
    context.startService(intent);
  }


  /**
   * 存储HTML源码
   *
   * @param context
   * @param url
   */
  public static void startStoreHtmlSource(Context context, String url) {
    // Only addresses whose content type is exactly text/css or application/javascript are fetched
    // and recorded; see storeHtmlSource.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_STORE_HTML_SOURCE);
    intent.putExtra("url", url);
    context.startService(intent);
  }

  /**
   * 初始化第三方
   *
   * @param context
   */
  public static void startInitThirdSdk(Context context, boolean isDebug) {
    // onHandleIntent reads debug back with a default of true, so an intent built elsewhere without
    // it still runs HttpInit.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(ACTION_THIRD_SDK_INIT);
    intent.putExtra("debug", isDebug);
    context.startService(intent);
  }

  /**
   * 下载语音
   *
   * @param context
   * @param url
   */
  public static void startDownloadVoice(Context context, String url) {
    // The file name is the part of url from its last slash on, so the same name from two hosts is
    // saved to the same path.
    Intent intent = new Intent(context, AppService.class);
    intent.setAction(DOWNLOAD_VOICE);
    intent.putExtra("url", url);
    context.startService(intent);
  }

  /**
   * A null intent or an empty action ends the call at once, so starting the service with neither
   * does nothing.
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      Logger2.log(TAG, intent.getAction());
      final String action = intent.getAction();

      if (TextUtils.isEmpty(action)) {
        return;
      }

      // The registry is asked before the if-chain, so a registered handler takes over an action
      // even when a branch below matches the same string. Only the registry handler is wrapped in
      // a catch, and exceptions from the branches below leave onHandleIntent.
      if (ActionRegistry.getInstance().isRegistered(action)) {
        try {
          ActionRegistry.getInstance().findHandler(action).run(this, action, intent);
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      } else if (ACTION_DOWNLOAD_SPLASH_PIC.equals(action)) {
        downloadSplashPic(this, intent.getStringExtra("img_url"));
      } else if (ACTION_SUBSCRIPTION_REPORT.equals(action)) {
        requestComplain(this, intent.getIntExtra("id", 0), intent.getStringExtra("reason_id"));
      } else if ("check_user_follow".equals(action)) {
        requestUserFollow(this);
      } else if ("group_follow".equals(action)) {
        requestGroupFollow(this, intent.getIntExtra("group_id", -1), intent.getIntExtra("group_type", -1));
      } else if ("group_agree".equals(action)) {
        requestGroupAgree(this, intent.getIntExtra("group_id", -1), intent.getIntExtra("group_type", -1), intent.getStringExtra("request_type"));
      } else if (ACTION_UMENT_PUSH.equals(action)) {
        registerUmengPush(this.getApplicationContext());
      } else if (ACTION_LIVE_CALLBACK.equals(action)) {
        requestLiveCallback(this, intent.getStringExtra("url"), intent.getStringExtra("stream"));
      } else if (ACTION_UPLOAD_VIDEO_URL.equals(action)) {
        upLoadVideoStreamUrl(this, intent.getStringExtra("title"), intent.getStringExtra("url"));
      } else if (CHECK_URL_INVALID.equals(action)) {
        // Returns almost at once, because the checks run on a new thread. The worker goes on to
        // the next intent before any UrlCheckEvent is posted.
        checkUrlInvalidThread(intent.getStringExtra("type"), intent.getStringExtra("src"), intent.getStringExtra("stream"));
      } else if (NOTIFY_MESSAGE_COUNT.equals(action)) {
        notifyMessageCount(this, intent.getIntExtra("COUNT", 0));
      } else if (CLEAR_SHOUT_CUT_BADGER.equals(action)) {
        clearShoutCutBadger(this);
      } else if (ACTION_DELETE_LOG.equals(action)) {
        deleteLog(intent.getBooleanExtra("delete", false));
      } else if (UPDATE_FOLLOW_FLAG.equals(action)) {
        // 无需处理
      } else if (INIT_SHARE_PREFERENCES.equals(action)) {
        initSharePreferences(this.getApplicationContext());
      } else if (ACTION_REQUEST_LAUNCH_IMAGES.equals(action)) {
        requestLaunchImages(getApplicationContext());
      } else if (ACTION_ADS_REPORT.equals(action)) {
        requestAdsReport(this, intent.getStringExtra("id"), intent.getStringExtra("module"),
                intent.getStringExtra("position"), intent.getStringExtra("sub"), intent.getStringExtra("action"));
      } else if (ACTION_NEW_ADS_REPORT.equals(action)) {
        requestNewAdsReport(intent.getStringArrayListExtra("urls"));
      } else if (ACTION_REQUEST_URL.equals(action)) {
        requestUrl(intent.getStringExtra("url"));
      } else if (ACTION_UA_URL.equals(action)) {
        requestUAUrl(getApplicationContext(), intent.getStringExtra("url"));
      } else if (ACTION_REPORT_PUSH_POINT.equals(action)) {
        reportPushPoint(this, intent.getStringExtra("action"), intent.getStringExtra("url"), intent.getStringExtra("msg_id"), intent.getIntExtra("platform", 0));
      } else if (ACTION_PUSH_NOTIFICATION_STATUS.equals(action)) {
        pushNotificationStatus(this);
      } else if (ACTION_STORE_HTML_SOURCE.equals(action)) {
        storeHtmlSource(this, intent.getStringExtra("url"));
      } else if (ACTION_REPORT_SLIDE_BAR.equals(action)) {
        reportSlideBar(this, intent.getStringExtra("action"), intent.getStringExtra("url"));
      } else if (DOWNLOAD_VOICE.equals(action)) {
        downloadVoice(this.getApplicationContext(), intent.getStringExtra("url"));
      } else if (ACTION_ARTICLE_EXPEND_TIME.equals(action)) {
        // Missing extras read as 0, so a report without EXPEND_TYPE goes to the article endpoint
        // with a time of 0.
        reportArticleExpendTime(this, intent.getStringExtra("ARTICLE_ID"), intent.getLongExtra("EXPEND_TIME", 0), intent.getIntExtra("EXPEND_TYPE", 0));
      } else if (ACTION_PUSH_SHARE_LOTTERY.equals(action)) {
        pushLottery(this, intent.getStringExtra("backJson"), intent.getStringExtra("shareLotteryJson"));
      } else if (REPORT_UUID.equals(action)) {
        // 无需处理
      } else if (ACTION_THIRD_SDK_INIT.equals(action)) {
        initThirdSdk(this.getApplicationContext(), intent.getBooleanExtra("debug", true));
      } else if (WL_TEST.equals(action)) {
        // Posts runnable once; from then on it reposts itself each second.
        getHandler().postDelayed(runnable, 1000);
      }
    }
  }

  /**
   * Does nothing outside the main process, as judged by ProcessUtils. In the main process,
   * HttpInit runs only when isDebug is true, while crash reporting, AntiFraudManager and
   * EmojiManager are set up each time this action arrives.
   */
  private void initThirdSdk(Context context, boolean isDebug) {
    if (ProcessUtils.isMainProcess(getApplication())) {
      if (isDebug) {
        HttpInit.init(context);
      }
      CrashReporter.initCrashlytics(context);
      AntiFraudManager.init(getApplication());
      EmojiManager.getInstance().init(getApplication());
    }
  }

  /**
   * 清除日志
   */
  private void deleteLog(boolean boo) {
    // LogConfig.LOG_PATH is handled as a single file, and nothing happens when it does not exist.
    File file = new File(LogConfig.LOG_PATH);
    if (file.exists()) {
      if (boo) {
        file.delete();
      } else {
        long length = file.length();
        // File.length is in bytes, so when boo is false a 3,500,000-byte log is deleted and a
        // 2,000,000-byte one is kept.
        if (length > 3000000) {
          file.delete();
        }
      }
    }

  }


  /**
   * 注册友盟推送服务
   */
  private void registerUmengPush(Context context) {
  }

  /**
   * 请求用户投诉
   */
  private void requestComplain(Context context, int id, String reason_id) {
    // Sent as method 1, POST in Volley's numbering, with the archive id in the path. For example,
    // id 15 gives bkbApiHost + /v2/dqh/report/archive/15, and reason_id is sent in the body.
    String url = AppGlobals.Hosts.bkbApiHost + "/v2/dqh/report/archive/" + id;

    StringRequest request = new StringRequest(1, url, new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        Logger2.log(TAG, s);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
      }
    });
    // The double-brace initializer is an anonymous HashMap subclass whose initializer block reads
    // this final local.
    final String finalReason_id = reason_id;
    request.setParams(new HashMap<String, String>() {
      {
        put("reason_id", finalReason_id);
      }
    });
    // Common headers go first and the lang header is added after them. Caching is switched off so
    // every report reaches the server.
    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);

    request.setShouldCache(false);
    request.addHeader("lang", getString(R.string.lang));
    HttpTools.getInstance().add(request);
  }

  /**
   * 下载闪屏图片
   */
  private void downloadSplashPic(Context context, String splashImg) {
    // Chooses a default image path for when the caller gives none. zh-cn uses the plain a_v3 or
    // b_v3 name, and any other lang is appended to it: for example, en gives
    // /app/splash/a_v3_en.png, or /app/splash/b_v3_en.png when AppUtils.useAlternateSplash is
    // true.
    String lang = getString(R.string.lang);
    String defaultLink;
    if (lang.equals("zh-cn")) {
      defaultLink = (AppUtils.useAlternateSplash(getApplicationContext()) ? "/app/splash/b_v3.png" : "/app/splash/a_v3.png");
    } else {
      defaultLink = AppUtils.useAlternateSplash(getApplicationContext()) ? "/app/splash/b_v3_" + lang + ".png" : "/app/splash/a_v3_" + lang + ".png";
    }

    // A non-empty splashImg is used as a complete address; only the default path is prefixed with
    // the image host.
    String path = TextUtils.isEmpty(splashImg) ? AppGlobals.Hosts.imageHost + defaultLink : splashImg;

    // The stored Last-Modified value is sent back as If-Modified-Since, so the server can answer
    // without a body when the image has not changed.
    String lastModified = AppSharePreferences.getSplashLastModify(context);
    Request request = new Request.Builder().url(path).addHeader("If-Modified-Since", lastModified).addHeader("lang", getString(R.string.lang)).build();

    // The image always goes to splash_v3.png in the app directory, so each successful download
    // replaces the previous one.
    DownloadUtil.getInstance().download(request, StorageUtils.getAppDir(context) + "/splash_v3.png", new DownloadUtil.DownloadCallback() {
      @Override
      public boolean onDownloadStart(Call call, okhttp3.Response response) {
        // Returns false when the response, its body or its Last-Modified header is missing.
        // Otherwise it stores that header before returning true, so the next request's
        // If-Modified-Since matches the image being written now.
        if (response == null || response.body() == null ||
                response.header("Last-Modified") == null) {
          return false;
        }

        AppSharePreferences.setSplashLastModify(context, response.header("Last-Modified"));
        return true;
      }

      @Override
      public void onDownloadSuccess(Call call, okhttp3.Response response) {

      }

      @Override
      public void onDownloadFailed(Call call, Exception e) {

      }
    });

  }

  /**
   * 请求用户关注更新
   */
  private void requestUserFollow(final Context context) {
    // A GET, the StringRequest default, whose only use of the answer is its existed field.
    String url = AppGlobals.Hosts.bkbApiHost + "/user/follow_exist";

    StringRequest request = new StringRequest(url, new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        if (!TextUtils.isEmpty(s)) {
          try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
            if (jsonObject.has("existed")) {
              boolean existed = jsonObject.getBoolean("existed");
              boolean oldExisted = AppSharePreferences.isFollowFlag(context);
              // Only a change from the stored flag is written and announced, so repeated identical
              // answers post no events, and a response without existed changes nothing.
              if (oldExisted != existed) {
                AppSharePreferences.setFollowFlag(context, existed);
                // Two events go out in order: a FlagPair with the new value, then a TeamHolder
                // built with null.
                EventBus.getDefault().post(new FlagPair(existed));
                EventBus.getDefault().post(new TeamHolder(null));
              }
            }
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
      }
    });

    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);

    request.setShouldCache(false);
    request.addHeader("lang", getString(R.string.lang));
    HttpTools.getInstance().add(request);
  }

  private void requestGroupFollow(final Context context, final int tid, final int group) {
    // The endpoint reverses the current state: if AppUtils says tid is followed, the unfollow path
    // is used, otherwise the follow path. For example, tid 8 that is not followed gives
    // /user/follow/8.
    String url = AppGlobals.Hosts.bkbApiHost + "/user/" + (AppUtils.isFollowing(String.valueOf(tid)) ? "unfollow" : "follow") + "/" + tid;

    StringRequest request = new StringRequest(url, new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        if (!TextUtils.isEmpty(s)) {
          try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
            if (jsonObject.has("relation")) {
              // The posted flag is the negation of Lang.isEqual on the returned relation and
              // "follow". A response without relation posts nothing, and JSON errors are only
              // printed.
              boolean follow = !Lang.isEqual((Object) jsonObject.getString("relation"), (Object) "follow");
              EventBus.getDefault().post(new Placement(tid, group, follow));
            }
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
      }
    });

    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);

    request.setShouldCache(false);
    request.addHeader("lang", getString(R.string.lang));
    HttpTools.getInstance().add(request);
  }

  private void requestGroupAgree(final Context context, final int tid, final int group, final String actType) {
    // tid and actType are query parameters of a GET. For example, tid 3 with thumb gives
    // /group/app/action/useraction?tid=3&act_type=thumb.
    String url = AppGlobals.Hosts.bkbApiHost + "/group/app/action/useraction?tid=" + tid + "&act_type=" + actType;

    StringRequest request = new StringRequest(url, new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        // Responses to share requests are not parsed at all, so a share never posts a Placement
        // event or adds a favourite.
        if (!TextUtils.isEmpty(s) && !"share".equals(actType)) {
          try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
            // org.json's getJSONObject throws when data is missing or not an object, so such a
            // response ends in the catch and posts nothing.
            JSONObject dataJson = jsonObject.getJSONObject("data");
            int status = dataJson != null ? dataJson.getInt("status") : 1;
            FavModel model = new FavModel();
            model.id = String.valueOf(tid);
            model.type = "group_topic_type";

            // Any status other than 3 records the topic as a favourite of type group_topic_type
            // through FavOperator. The Placement event carries the raw status either way.
            if (status != 3) {
              FavOperator.add(context, model);
            }

            EventBus.getDefault().post(new Placement(tid, group, status));
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
      }
    });

    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);

    request.setShouldCache(false);
    request.addHeader("lang", getString(R.string.lang));
    HttpTools.getInstance().add(request);
  }

  private void requestLiveCallback(Context context, final String url, final String stream) {
    // POSTs url and stream as form fields to the video callback endpoint. Unlike most requests
    // here it adds no lang header and leaves the cache setting as it is.
    String callbackUrl = AppGlobals.Hosts.bkbApiHost + "/video/callback";
    StringRequest request = new StringRequest(1, callbackUrl, new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        Logger2.log(TAG, s);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        Logger2.log(TAG, "" + volleyError);
      }
    });
    request.setParams(new HashMap<String, String>() {
      {
        put("url", url);
        put("stream", stream);
      }
    });
    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);
    HttpTools.getInstance().add(request);
  }

  public void upLoadVideoStreamUrl(Context context, String title, String url) {
    // Targets the same /video/callback endpoint as requestLiveCallback, but adds the lang header
    // and turns caching off.
    String uploadurl = AppGlobals.Hosts.bkbApiHost + "/video/callback";
    StringRequest request = new StringRequest(1, uploadurl, new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        Logger2.log(TAG, "response:" + s);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        Logger2.log(TAG, "error:" + volleyError);
      }
    });

    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);

    Map<String, String> params = new HashMap<String, String>();
    params.put("url", title);
    params.put("stream", url);

    request.setParams(params);
    request.addHeader("lang", getString(R.string.lang));
    request.setShouldCache(false);
    HttpTools.getInstance().add(request);
  }

  private void checkUrlInvalidThread(final String type, final String src, final String stream) {
    if (!TextUtils.isEmpty(stream)) {
      // Runs on its own thread, because the blocking HttpURLConnection calls would otherwise hold
      // up the service's queue. Every outcome is reported only through EventBus.
      Thread checkUrlInvalidThread = new Thread(new Runnable() {
        @Override
        public void run() {
          URL url;
          HttpURLConnection con = null;
          HttpURLConnection secondCheckCon = null;
          try {
            url = new URL(stream);
            con = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // Redirects are not followed, so a 3xx status is seen here instead of the status of
            // its target. The 10-second limit covers connecting only; no read timeout is set.
            con.setInstanceFollowRedirects(false);
            con.setConnectTimeout(10000);
            con.connect();
            Logger2.log(TAG, "checkUrlInvalidThread:" + con.getResponseCode() + "    " + stream);
            //正常的连接
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
              // With redirects off, getURL still returns stream, so a 200 reports success with
              // stream itself as redirectUrl.
              EventBus.getDefault().post(new UrlCheckEvent(true, type, stream, src, con.getURL().toString()));
              Logger2.log(TAG, con.getResponseCode() + "    " + con.getURL().toString());
            } else if (con.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
              //重定向的连接
              String string = con.getHeaderField("Location");
              Logger2.log(TAG, con.getResponseCode() + "    " + string);
              // A 302 is reported as a success with the Location target as redirectUrl before that
              // target has been checked.
              EventBus.getDefault().post(new UrlCheckEvent(true, type, stream, src, string));

              //再检查一次
              secondCheckCon = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(string).openConnection());
              secondCheckCon.setInstanceFollowRedirects(false);
              secondCheckCon.setConnectTimeout(10000);
              secondCheckCon.connect();
              // A 200, 301 or 302 from the target adds nothing. Any other status posts a failure,
              // so a subscriber can receive a success and then a failure for the same stream.
              if (secondCheckCon.getResponseCode() == HttpURLConnection.HTTP_OK || secondCheckCon.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || secondCheckCon.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
              } else {
                EventBus.getDefault().post(new UrlCheckEvent(false, type, stream, src));
              }
              Logger2.log(TAG, "checkUrlInvalidThread:" + secondCheckCon.getResponseCode() + "    " + string);
              // Returning inside try still runs finally, which disconnects both connections.
              return;
            } else {
              // Every other first status, 301 included, is reported as a failure with no redirect
              // URL.
              EventBus.getDefault().post(new UrlCheckEvent(false, type, stream, src));
            }
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Any exception, such as a malformed stream address, an unknown host or a connect
            // timeout, ends in a failure event after the stack trace is printed.
            EventBus.getDefault().post(new UrlCheckEvent(false, type, stream, src));
          } finally {
            if (secondCheckCon != null) {
              secondCheckCon.disconnect();
            }
            if (con != null) {
              con.disconnect();
            }
          }
        }
      });

      checkUrlInvalidThread.start();
    }
  }

  /**
   * The count is always saved first. When AppCore.getCounter() returns 0, the launcher badge is
   * set through ShortcutBadger; otherwise a NotifyHolder event is posted and the badge is left
   * alone.
   */
  private void notifyMessageCount(Context context, int count) {
    AppSharePreferences.setNotifyCount(context, count);
    if (AppCore.getCounter() == 0) {
      ShortcutBadger.applyCount(context, count);
    } else {
      EventBus.getDefault().post(new NotifyHolder());
    }
  }

  private void clearShoutCutBadger(Context context) {
    ShortcutBadger.removeCount(context);
  }

  /**
   * Runs at most once, guarded by the init flag. It rewrites every String, Integer, Long, Float or
   * Boolean entry of the preferences with its own value, then sets the flag. Empty preferences set
   * the flag straight away, and entries of other types, such as string sets, are left as they are.
   */
  private void initSharePreferences(Context context) {
    if (!AppSharePreferences.isSpInit(getApplicationContext())) {
      Map<String, ?> map = AppSharePreferences.getPrefs(context).getAll();
      if (map != null && !map.isEmpty()) {
        for (String key : map.keySet()) {
          if (map.get(key) != null) {
            if (map.get(key) instanceof String) {
              // Each entry gets its own editor and apply call, so the writes are queued one after
              // another instead of in a single commit.
              AppSharePreferences.getPrefs(context).edit().putString(key, (String) map.get(key)).apply();
            } else if (map.get(key) instanceof Integer) {
              AppSharePreferences.getPrefs(context).edit().putInt(key, (Integer) map.get(key)).apply();
            } else if (map.get(key) instanceof Long) {
              AppSharePreferences.getPrefs(context).edit().putLong(key, (Long) map.get(key)).apply();
            } else if (map.get(key) instanceof Float) {
              AppSharePreferences.getPrefs(context).edit().putFloat(key, (Float) map.get(key)).apply();
            } else if (map.get(key) instanceof Boolean) {
              AppSharePreferences.getPrefs(context).edit().putBoolean(key, (Boolean) map.get(key)).apply();
            }
          }
        }
        AppSharePreferences.setSpInit(context, true);
      } else {
        AppSharePreferences.setSpInit(context, true);
      }
    }
  }

  /**
   * 上报广告事件
   */
  private void requestAdsReport(Context context, String id, String module, String position, String sub, String action) {
    // Paths are appended to statHost directly, with no slash added. id is always in the query and
    // the other fields only when non-empty. For example, id 7, module boot, empty position and
    // sub, and action view give statHost + ads/touch?id=7&module=boot&action=view, sent as a GET.
    StringBuilder sb = new StringBuilder(AppGlobals.Hosts.statHost + "ads/touch?id=" + id);
    Map<String, String> params = new HashMap<>();
    if (!TextUtils.isEmpty(module)) {
      sb.append("&module=" + module);
    }
    if (!TextUtils.isEmpty(position)) {
      sb.append("&position=" + position);
      params.put("position", position);
    }
    if (!TextUtils.isEmpty(sub)) {
      sb.append("&sub=" + sub);
      params.put("sub", sub);
    }
    if (!TextUtils.isEmpty(action)) {
      sb.append("&action=" + action);
      params.put("action", action);
    }
    if (!TextUtils.isEmpty(id)) {
      params.put("id", id);
    }
    Logger2.log(TAG, "requestAdsReport:" + sb.toString());
    StringRequest request = new StringRequest(sb.toString(), new Response.Listener<String>() {
      @Override
      public void onResponse(String responseBody) {
        Logger2.log(TAG, "requestAdsReport onResponse: " + responseBody);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Logger2.log(TAG, "requestAdsReport onErrorResponse: " + error);
      }
    });
    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);
    HttpTools.getInstance().add(request);
  }

  private void requestNewAdsReport(List<String> trackUrls) {
    // Each non-empty URL in the list becomes its own GET carrying only a User-Agent header from
    // AppUtils and none of the common headers. Empty entries are skipped.
    if (trackUrls != null && !trackUrls.isEmpty()) {
      for (String trackUrl : trackUrls) {
        if (!TextUtils.isEmpty(trackUrl)) {
          StringRequest request = new StringRequest(trackUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseBody) {
              Logger2.log(TAG, "requestNewAdsReport onResponse: " + responseBody);
            }
          }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              Logger2.log(TAG, "requestNewAdsReport onErrorResponse: " + error);
            }
          });
          request.addHeader("User-Agent", AppUtils.getUserAgent(AppCore.getAppContext()));
          HttpTools.getInstance().add(request);
        }
      }
    }
  }

  private void requestUrl(String url) {
    // Sends a plain GET with no added headers and only logs the body. An empty URL is skipped, and
    // errors are dropped without logging.
    if (!TextUtils.isEmpty(url)) {
      StringRequest request = new StringRequest(url, new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
          Logger2.log(TAG, "requestUrl:" + s);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
      });
      HttpTools.getInstance().add(request);
    }
  }

  private void requestUAUrl(Context context, String url) {
    // Same as requestUrl except for the AppUtils common headers added below.
    if (!TextUtils.isEmpty(url)) {
      StringRequest request = new StringRequest(url, new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
          Logger2.log(TAG, "requestUrl:" + s);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
      });
      Map<String, String> headers = AppUtils.getCommonHeaders(context);
      request.addHeaders(headers);
      HttpTools.getInstance().add(request);
    }
  }

  /**
   * Result of checkUrlInvalidThread. success is true for a reachable stream, redirectUrl holds the
   * address found on success and stays null in failure events, and type, src and stream echo the
   * request.
   */
  public static class UrlCheckEvent {
    public boolean success;
    public String type;
    public String stream;
    public String src;
    public String redirectUrl;

    /**
     * Used for failures, so redirectUrl stays null. It is package-private, so only code in this
     * package can build an event without a redirect address.
     */
    UrlCheckEvent(boolean success, String type, String stream, String src) {
      this.success = success;
      this.type = type;
      this.stream = stream;
      this.src = src;
    }

    public UrlCheckEvent(boolean success, String type, String stream, String src, String redirctUrl) {
      this.success = success;
      this.type = type;
      this.stream = stream;
      this.src = src;
      this.redirectUrl = redirctUrl;
    }
  }

  /**
   * Fields declared in an interface are implicitly public static final, so these values act as
   * shared string constants for share platforms.
   */
  public interface SharePlatform {

    /**
     * 朋友圈
     */
    String MEMENTS = "moments";

    /**
     * 微信
     */
    String WEIXIN = "weixin";

    /**
     * QQ空间
     */
    String QZONE = "qzone";

    /**
     * QQ
     */
    String QQ = "qq";

    /**
     * 微博
     */
    String WEIBO = "weibo";

    /**
     * 链接复制
     */
    String COPY_LINK = "copy_link";

  }

  /**
   * Two share outcome strings, again implicitly public static final.
   */
  public interface ShareStatus {
    /**
     * 分享成功
     */
    String SUCCESS = "succ";

    /**
     * 分享失败
     */
    String FAILED = "fail";
  }

  /**
   * Values for the kind of content being shared; TOPIC and COACH have no comment of their own.
   */
  public interface ShareType {
    /**
     * 新闻
     */
    String ARTICLE = "article";

    /**
     * 新闻视频
     */
    String ARTICLE_SUB = "article_sub";

    /**
     * 新闻图集
     */
    String ARTICLE_PIC = "article_pic";

    /**
     * 球员
     */
    String PLAYER = "player";

    /**
     * 评论
     */
    String COMMENT = "comment";
    String TOPIC = "topic";
    String COACH = "coach";
  }

  /**
   * String values naming the screen an ad belongs to.
   */
  public interface AdsReportModule {
    /**
     * 启动页面
     */
    String BOOT = "boot";

    /**
     * 焦点图
     */
    String SLICE = "slice";

    /**
     * 文章详情页
     */
    String ARTICLE = "article";

    /**
     * 比赛情报详情
     */
    String MATCH = "match";

    /**
     * Tab列表页
     */
    String TAB = "tab";

    /**
     * 小组页面
     */
    String GROUP = "group";
  }

  /**
   * String values naming what happened to an ad.
   */
  public interface AdsReportAction {
    /**
     * 浏览
     */
    String VIEW = "view";

    /**
     * 点击
     */
    String CLICK = "click";
  }

  @SuppressWarnings("unused")
  public static class ServiceEvent {
  }

  public static class ServiceNotice {
  }

  /**
   * Private, so only code inside AppService can name this type. requestLaunchImages posts it after
   * every successful response.
   */
  @SuppressWarnings("unused")
  private static class LaunchImagesEvent {

  }

  public static class ServiceSignal {
  }

  private void pushLottery(Context context, final String backJson, final String shareLotteryJson) {}

  /**
   * 获取最新的图片
   *
   * @param context
   */
  private void requestLaunchImages(final Context context) {
    // Fetches the launch image list as a conditional GET and saves it as text through
    // AppSharePreferences.
    String url = AppGlobals.Hosts.bkbApiHost + "/app/android/launch_images";

    StringRequest request = new StringRequest(url,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String s) {
                if (!TextUtils.isEmpty(s)) {
                  // The body is stored only when non-empty, but the event is posted after every
                  // successful response, including one whose body is null.
                  AppSharePreferences.setLaunchImages(context, s);
                }

                EventBus.getDefault().post(new LaunchImagesEvent());
              }
            }
            , new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError e) {
      }
    }) {
      @Override
      protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Runs before the listener. A response without data becomes a success with a null body and
        // no cache entry, so the listener still runs and posts its event.
        if (response == null || response.data == null) {
          return Response.success(null, null);
        }

        // Last-Modified is saved here, while the headers are still at hand, so the next call can
        // send it back as If-Modified-Since.
        if (response.headers != null && response.headers.containsKey("Last-Modified")) {
          String lastModify = response.headers.get("Last-Modified");
          if (!TextUtils.isEmpty(lastModify)) {
            AppSharePreferences.setLaunchImageLastModify(context, lastModify);
          }
        }

        return super.parseNetworkResponse(response);
      }
    };

    //headers
    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    // A stored Last-Modified turns the GET into a conditional request. The headers map from
    // AppUtils gets If-Modified-Since before the whole map is added to the request.
    String localModify = AppSharePreferences.getLaunchImageLastModify(context);
    if (!TextUtils.isEmpty(localModify)) {
      headers.put("If-Modified-Since", localModify);
    }
    request.addHeaders(headers);
    HttpTools.getInstance().add(request);
  }

  /**
   * 存储HTML源码
   *
   * @param context
   * @param url
   */
  private void storeHtmlSource(final Context context, final String url) {
    URLConnection connection = null;
    try {
      // The connection is opened only to read the content type. getContentType connects and reads
      // the response headers on this worker thread.
      connection = NBSInstrumentation.openConnection(new URL(url).openConnection());
      final String contentType = connection.getContentType();
      // The match is exact apart from case, so a type with parameters, such as text/css;
      // charset=utf-8, is not fetched. Any other type ends the method without a request.
      if ("text/css".equalsIgnoreCase(contentType) || "application/javascript".equalsIgnoreCase(contentType)) {
        com.android.volley2.request.ByteArrayRequest request = new com.android.volley2.request.ByteArrayRequest(url, new Response.Listener<com.android.volley2.request.ByteArrayRequest.ResponseBody>() {
          @Override
          public void onResponse(com.android.volley2.request.ByteArrayRequest.ResponseBody responseBody) {
            if (responseBody != null && responseBody.data != null) {
              Logger2.log(TAG, "storeHtmlSource success:" + url);
              // On a non-empty body, the preference keyed by the URL is set to its content type.
              // The bytes themselves are kept only in Volley's cache, which is enabled below.
              AppSharePreferences.setPrefString(context, url, contentType);
            } else {
              Logger2.log(TAG, "storeHtmlSource null:" + url);
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            Logger2.log(TAG, "storeHtmlSource failed:" + url);
          }
        });
        request.setShouldCache(true);
        HttpTools.getInstance().add(request);
      }
    } catch (MalformedURLException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IOException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (ArrayIndexOutOfBoundsException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IndexOutOfBoundsException e) {
      ThrowableExtension.printStackTrace(e);
    } finally {
      // Only HTTP connections are disconnected; other URLConnection types are left as they are.
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection) connection).disconnect();
      }
    }
  }

  /**
   * 获取主线程Handler
   *
   * @return
   */
  private Handler getHandler() {
    // Creates the shared Handler on first use, bound to the main looper, so runnable runs on the
    // main thread whichever thread calls this.
    if (mHandler == null) {
      mHandler = new Handler(getMainLooper());
    }
    return mHandler;
  }

  @SuppressWarnings("all")
  private void reportPushPoint(Context context, String action, String url, String msgId, int type) {
    long now = System.currentTimeMillis();
    // A POST whose data travels in the query: url, action, the current time in milliseconds, a
    // formatted date, the platform label and msg_id, appended to statHost with no slash added.
    StringBuilder sb = new StringBuilder(AppGlobals.Hosts.statHost + "analyse/push");
    sb.append("?url=").append(url);
    sb.append("&action=").append(action);
    sb.append("&timestamp=").append(String.valueOf(now));
    sb.append("&date=").append(DateUtil.formatDateTime(now));
    String platform = "";
    // type 0, 1 and 2 map to three fixed labels. Any other value leaves platform empty, which
    // still appears in the query as platform= with nothing after it.
    switch (type) {
      case 0:
        platform = "jpush";
        break;
      case 1:
        platform = "xiaomi";
        break;
      case 2:
        platform = "localpush";
        break;
    }
    sb.append("&platform=").append(platform);
    sb.append("&msg_id=").append(msgId);
    StringRequest request = new StringRequest(1, sb.toString(), new Response.Listener<String>() {
      @Override
      public void onResponse(String responseBody) {
        Logger2.log(TAG, "reportPushPoint onResponse:" + responseBody);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Logger2.log(TAG, "reportPushPoint onErrorResponse:" + error);
      }
    });
    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);
    request.addHeader("Content-Type", "application/json; charset=utf-8");
    Map<String, String> params = new HashMap<>();
    // platform is sent twice: once in the query string and once as the only body parameter.
    params.put("platform", platform);
    request.setParams(params);
    HttpTools.getInstance().add(request);
  }

  @SuppressWarnings("all")
  private void reportSlideBar(Context context, String action, String url) {
    long now = System.currentTimeMillis();
    // A GET, method 0, to analyse/sidebar with url, action and the formatted current time in the
    // query; the response is only logged.
    StringBuilder sb = new StringBuilder(AppGlobals.Hosts.statHost + "analyse/sidebar");
    sb.append("?url=").append(url);
    sb.append("&action=").append(action);
    sb.append("&date=").append(DateUtil.formatDateTime(now));
    StringRequest request = new StringRequest(0, sb.toString(), new Response.Listener<String>() {
      @Override
      public void onResponse(String responseBody) {
        Logger2.log(TAG, "reportSlideBar onResponse:" + responseBody);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Logger2.log(TAG, "reportSlideBar onErrorResponse:" + error);
      }
    });
    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);
    request.addHeader("Content-Type", "application/json; charset=utf-8");
    HttpTools.getInstance().add(request);
  }

  /**
   * 上报文章 feed的停留时间
   *
   * @param context
   * @param time
   * @param type
   */
  @SuppressWarnings("all")
  private void reportArticleExpendTime(Context context, String id, long time, int type) {
    StringBuilder sb = new StringBuilder(AppGlobals.Hosts.statHost + "analyse/");
    // A type of 0 selects article and anything else selects feed. For example, id 42, time 1500
    // and type 2 give statHost + analyse/feed?id=42&time=1500.
    sb.append(type == 0 ? "article" : "feed").append("?id=").append(id).append("&time=").append(time);
    StringRequest request = new StringRequest(0, sb.toString(), new Response.Listener<String>() {
      @Override
      public void onResponse(String responseBody) {
        Logger2.log(TAG, "reportArticleExpendTime onResponse:" + responseBody);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Logger2.log(TAG, "reportArticleExpendTime onErrorResponse:" + error);
      }
    });
    Map<String, String> headers = AppUtils.getCommonHeaders(context);
    request.addHeaders(headers);
    request.addHeader("Content-Type", "application/json; charset=utf-8");
    HttpTools.getInstance().add(request);
  }

  /**
   * 上报推送开关点击和打开
   *
   * @param context
   */
  private void pushNotificationStatus(Context context) {
    int oldStatus = AppSharePreferences.getAllowNotificationStatus(context);
    int status = DeviceUtils.getNotificationPermissionState(context);
    int localVersionCode = AppUtils.getAppVersionCode(context);
    int remoteVersionCode = AppSharePreferences.getLocalVersionCode(context);
    // Reports when the stored status is 4, when it differs from the current permission state from
    // DeviceUtils, or when the installed version code is above the stored one. For example, stored
    // 1, current 1 and an unchanged version do nothing.
    if (oldStatus == 4 || oldStatus != status || localVersionCode > remoteVersionCode) {
      // The current status is stored before anything else in this branch.
      AppSharePreferences.setAllowNotificationStatus(context, status);
      AppGlobals.AppConfig appConfig = null;
      appConfig.selectedTabIndex = status;
      AppSharePreferences.setLocalVersionCode(context, localVersionCode);
      // The status is sent as a query parameter of a GET to push/service_status, and both
      // callbacks ignore the outcome.
      StringRequest request = new StringRequest(AppGlobals.Hosts.statHost + "push/service_status?status=" + status, new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
      });
      Map<String, String> headers = AppUtils.getCommonHeaders(context);
      request.addHeaders(headers);
      HttpTools.getInstance().add(request);
    }
  }

  private void downloadVoice(final Context context, String url) {
    String fileName = url.substring(url.lastIndexOf("/"));
    String path = StorageUtils.getDownloadDir(context) + fileName;

    // Both callbacks are empty, so the outcome of the download is neither logged nor announced.
    DownloadUtil.getInstance().download(url, path, new DownloadUtil.DownloadCallback() {
      @Override
      public void onDownloadSuccess(Call call, okhttp3.Response response) {
      }

      @Override
      public void onDownloadFailed(Call call, Exception e) {

      }
    });
  }

  /** 数据页（积分榜等）需要重新加载时发出的事件 */
  public static class DataRefreshEvent {
  }

  /** 侧边栏模块列表重新保存后发出，右侧菜单重新生成模块视图 */
  public static class MenuModuleChangedEvent {
  }

  /** 全局配置带来新的模块列表后发出，右侧菜单重新生成模块视图 */
  public static class MenuModuleUpdateEvent {
  }

}
