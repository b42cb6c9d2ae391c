/*
 * Registers named service actions with ServiceDispatcher and carries out the background work each
 * one asks for. That work includes fetching remote config, menus and tabs, syncing favourites and
 * follows, downloading and indexing emoji packages, news templates, plugins and hot-fix patches,
 * scheduling local notifications, and checking login, push settings and app updates.
 * registerServiceActions binds each action string to an anonymous ServiceAction that reads intent
 * extras and calls a private method. Most of those methods queue a request on HttpTools; its
 * callbacks write to AppSharePreferences, DAOs or EmojiCache and post EventBus events.
 * registerServiceActions must run before any action is dispatched, and three mutable fields are
 * shared between calls and their asynchronous callbacks.
 */
package com.galvodor.news;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.event.AdsListHolder;
import com.ralvador.event.CacheClearedEvent;
import com.ralvador.event.FavTeamDeleteEvent;
import com.ralvador.event.FlagPair;
import com.ralvador.event.IndexHolder;
import com.ralvador.event.NotifyHolder;
import com.ralvador.event.StoryUpdatedEvent;
import com.ralvador.event.TabsUpdatedEvent;
import com.ralvador.event.TagAddedEvent;
import com.ralvador.event.TeamHolder;
import com.ralvador.event.UserCheckHolder;
import com.ralvador.event.WeChatTokenEvent;
import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.config.AppConstants;
import com.ralvador.config.AppPreferenceStore;
import com.ralvador.config.EmojiCache;
import com.ralvador.config.FavOperator;
import com.ralvador.config.NewsTemplateStore;
import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.core.AppCore;
import com.ralvador.core.CacheCleaner;
import com.ralvador.core.UserCenter;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.service.AppService;
import com.ralvador.core.service.ServiceAction;
import com.ralvador.core.service.ServiceDispatcher;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.DownloadActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FollowEntity;
import com.ralvador.news.entity.LocalNotifyEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.entity.UpdateEntity;
import com.ralvador.news.entity.UserCheckEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.entity.WeiChatAccessTokenEntity;
import com.ralvador.news.event.CommentPublishedEvent;
import com.ralvador.news.event.CoterieFollowEvent;
import com.ralvador.news.flowpacket.FlowPacket;
import com.ralvador.news.db.EmojiDao;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.manager.RedPacketManager;
import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.model.EmojiCategoryModel;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.model.EmojiPackageModel;
import com.ralvador.news.model.EmojiPackagesModel;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.HomeTabIconModel;
import com.ralvador.news.model.LaunchImageModel;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsTemplateModel;
import com.ralvador.news.model.PluginModel;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.model.SubscriptionFollowModel;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.model.gson.GlobalGsonModel;
import com.ralvador.news.model.gson.GroupTabsEntity;
import com.ralvador.news.model.gson.MenusGsonModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.model.gson.TabsGsonModel;
import com.ralvador.news.ui.homepop.HomePopCache;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.DownloadUtil;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.util.EmojiParser;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.StorageUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.usercenter.model.UserNotificationModel;
import com.ralvador.usercenter.data.prefs.UserNotificationStore;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.growingio.android.sdk.collection.GrowingIO;
import com.galvodor.news.service.JobSchedulerService;
import com.galvodor.news.service.LocalNotifyService;
import com.galvodor.news.ui.hometab.HomeTabIconManager;
import com.galvodor.news.util.UserNavigator;
import com.galvodor.tinker.CustomTinkerLike;
import com.galvodor.tinker.TinkerManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.tinker.lib.util.TinkerLog;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no Android component state of its own; every method gets its Context from the dispatcher
 * or from AppCore.getApplication(), and results travel out through preferences, databases, static
 * caches and EventBus rather than return values.
 */
public class ServiceActionHandler {

    /**
     * URL of the news template download in flight, or null. downloadNewsTemplate compares against
     * it to skip starting the same URL twice, and both of its download callbacks reset it to null;
     * the hot-fix download callbacks also reset it.
     */
    private String downloadingTemplateUrl;
    /**
     * Absolute path ending in "/tpatch/" under the external cache directory, filled by
     * ensurePatchDirectory; it stays null until a Context with an external cache directory has
     * been seen, and downloadHotFixPatch returns early while it is null.
     */
    private String patchDirectory;
    /**
     * Target file of the latest hot-fix download; the success callback reads this field, not a
     * local copy, when it hands the file to TinkerManager.
     */
    private String patchFilePath;

    /**
     * Must be called once before the dispatcher delivers any of these actions; each registration
     * pairs an action string with a handler that receives the Context, action name and Intent the
     * dispatcher was given, and the handler runs on whatever thread the dispatcher uses.
     */
    public void registerServiceActions() {

        // Revalidates the session with the server; checkLogin returns without a request when no
        // user is logged in locally.
        ServiceDispatcher.getInstance().register("com.ralvador.news.service.action.UPDATE_USERINFO", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                checkLogin(context);
            }
        });

        // Turns push delivery back on; the work is posted to a Handler bound to the calling
        // thread's Looper, so the calling thread must have a Looper or the Handler constructor
        // throws.
        ServiceDispatcher.getInstance().register("OPEN_PUSH", new ServiceAction() {
            @Override
            public void run(final Context context, String action, Intent intent) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Devices for which DeviceUtils.isXiaomi() is true use MiPushClient; all
                        // others use JPush, and the CLOSE_PUSH action below makes the same split
                        // so on and off stay paired on one provider.
                        if (DeviceUtils.isXiaomi()) {
                            MiPushClient.registerPush(context, "", "");
                        } else {
                            JPushInterface.resumePush(context);
                        }
                    }
                });
            }
        });

        // Mirror of OPEN_PUSH: unregisters from MiPush or stops JPush, posted the same way to the
        // calling thread's Looper.
        ServiceDispatcher.getInstance().register("CLOSE_PUSH", new ServiceAction() {
            @Override
            public void run(final Context context, String action, Intent intent) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceUtils.isXiaomi()) {
                            MiPushClient.unregisterPush(context);
                        } else {
                            JPushInterface.stopPush(context);
                        }
                    }
                });
            }
        });

        // The boolean extra marks a check the user asked for; when true, checkAppUpdate shows
        // prompts for "already newest" and for failures and ignores the prompt throttle, while
        // false (the default) keeps the check silent.
        ServiceDispatcher.getInstance().register("com.ralvador.news.service.action.CHECK_VERSION", new ServiceAction() {
            @Override
            public void run(final Context context, String action, Intent intent) {
                checkAppUpdate(context, Lang.getBooleanExtra(intent, "newest_version_code_feedback", false));
            }
        });

        // Refreshes the unread notification count; see requestNotifyCount for how the total is
        // summed.
        ServiceDispatcher.getInstance().register("REQUEST_NOTIFY", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                requestNotifyCount(context);
            }
        });

        // PLATFORM defaults to 0 when absent; registerPushDevice maps 1 to an xmpush platform name
        // and every other value to a jpush name.
        ServiceDispatcher.getInstance().register("ACTION_REGISTER_DEVICE", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                registerPushDevice(context, intent.getStringExtra("REGISTER_ID"), intent.getIntExtra("PLATFORM", 0));
            }
        });

        // The "code" extra is the authorization code returned by the WeChat login flow;
        // requestWeChatToken exchanges it for an access token.
        ServiceDispatcher.getInstance().register("GET_WEICHAT_ACCESS_TOKEN", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                requestWeChatToken(context, intent.getStringExtra("code"));
            }
        });

        // Rebuilds the in-memory emoji table from what EmojiManager loads; parseDefaultEmoji
        // starts this action after inserting the default set.
        ServiceDispatcher.getInstance().register("INIT_EXPRESSION_PARSER", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                initExpressionParser();
            }
        });

        // The "show" flag is passed through unchanged to installPlugin after the download
        // finishes.
        ServiceDispatcher.getInstance().register("ACTION_DOWNLOAD_PLUGIN", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                downloadPlugin(context, intent.getStringExtra("url"), intent.getStringExtra("name"), intent.getBooleanExtra("show", false));
            }
        });

        // Installs a plugin that is already on disk at "path" without downloading it first.
        ServiceDispatcher.getInstance().register("ACTION_INSTALL_PLUGIN", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                installPlugin(intent.getStringExtra("path"), intent.getStringExtra("name"), intent.getBooleanExtra("show", false));
            }
        });

        // Seeds the plugin from the app's bundled assets when the stub check reports it missing:
        // the asset is copied into the plugin directory and installed from that copy.
        ServiceDispatcher.getInstance().register("ACTION_INIT_PLUGIN", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                try {
                    if (!PackageUtils.isAppInstalledStub("")) {
                        StorageUtils.copyAssetToDir(context, StorageUtils.getPluginDir(context), "qupai");
                        installPlugin(StorageUtils.getPluginDir(context) + "/" + "qupai", "", false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // The intent must carry a Bundle under "bundle" holding a CoterieModel under "model"; the
        // model's current following flag decides whether toggleCoterieFollow follows or unfollows.
        ServiceDispatcher.getInstance().register("ACTION_COTERIE_CATEGORY_FOLLOW", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                Bundle bundle = intent.getBundleExtra("bundle");
                CoterieModel coteriesModel = (CoterieModel) bundle.getParcelable("model");
                toggleCoterieFollow(context, coteriesModel);
            }
        });

        // Fires four independent requests; each has its own callback and none waits for another,
        // so their results can arrive and be stored in any order.
        ServiceDispatcher.getInstance().register("com.ralvador.news.service.action.UPDATE_MENUS", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                fetchGlobalConfig(context);
                fetchIndexMenu(context, 0);
                fetchMenus(context);
                fetchGroupTabs(context);
            }
        });

        // Reports the outcome of a paid share to the stats host; "isFail" is sent as the status
        // query parameter.
        ServiceDispatcher.getInstance().register("action_share_paid", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                reportPaidShare(context, intent.getStringExtra("type"), intent.getStringExtra("isFail"));
            }
        });

        // Stores the share platform model locally with no network call.
        ServiceDispatcher.getInstance().register("action_platform_share_save", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                AppPreferenceStore.saveSharePlatform(context, (ShareFeedbackModel) intent.getParcelableExtra("ShareFeedbackModel"));
            }
        });

        // Receives the emoji package list from the global config (fetchGlobalConfig starts this
        // action) and reconciles it with stored packages.
        ServiceDispatcher.getInstance().register("DEAL_MENU_EMOJI", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                handleEmojiPackages(context, (EmojiPackageModel) intent.getParcelableExtra("EMOJI_PACKAGE_MODE"));
            }
        });

        // Called after an emoji zip has been downloaded to PATH; saveEmojiPackage unpacks it,
        // indexes it and then continues the download chain.
        ServiceDispatcher.getInstance().register("DEAL_DOWNLOAD_EMOJI_PACKAGE", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                saveEmojiPackage(context, (EmojiPackagesModel) intent.getParcelableExtra("EMOJI_PACKAGES_MODE"), intent.getStringExtra("PATH"));
            }
        });

        // Follow and unfollow share the same extras: a Bundle under "bundle" with a
        // NewsSubscriptionListModel under "model".
        ServiceDispatcher.getInstance().register("ACTION_SUBSCRIPTION_FEED_FOLLOW", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                Bundle bundle = intent.getBundleExtra("bundle");
                NewsSubscriptionListModel subscriptionListModel = bundle.getParcelable("model");
                followSubscription(subscriptionListModel);
            }
        });

        ServiceDispatcher.getInstance().register("ACTION_SUBSCRIPTION_FEED_UNFOLLOW", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                Bundle bundle = intent.getBundleExtra("bundle");
                NewsSubscriptionListModel subscriptionListModel = bundle.getParcelable("model");
                unfollowSubscription(subscriptionListModel);
            }
        });

        // Removes one stored share platform entry, keyed by the "platform" extra.
        ServiceDispatcher.getInstance().register("action_platform_share_delete", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                AppSharePreferences.deletePlatformShare(context, intent.getStringExtra("platform"));
            }
        });

        ServiceDispatcher.getInstance().register("CLEAR_CACHE", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                /**
                 * 清理各栏目缓存
                 */
                if (EmojiCache.tabs != null && !EmojiCache.tabs.isEmpty()) {
                    // Tab caches are cleared while EmojiCache.tabs still lists every tab id; the
                    // list is reloaded from the database below only if it is null or empty at that
                    // point.
                    for (TabsGsonModel tabsGsonModel : EmojiCache.tabs) {
                        AppSharePreferences.clearTabCache(context, tabsGsonModel.id);
                    }
                }

                // CacheCleaner runs after the per-tab loop, so the ids read from EmojiCache.tabs
                // above are the ones from before the clear.
                CacheCleaner.clearCache(context);
                if (EmojiCache.tabs == null || EmojiCache.tabs.isEmpty()) {
                    EmojiCache.tabs = TabsRankingDbHelper.loadTabs(context);
                }
                //清除图片缓存
                Fresco.getImagePipeline().clearCaches();

                //清除WebView缓存及数据库
                CustomTinkerLike.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        new WebView(context).clearCache(true);
                        context.deleteDatabase("");
                        context.deleteDatabase("");
                        // A CookieSyncManager instance is created first, as older platform
                        // versions need one to exist before CookieManager is used.
                        CookieSyncManager.createInstance(context);
                        CookieManager.getInstance().removeAllCookie();
                    }
                });
                //清除HttpTools缓存
                HttpTools.getInstance().invalidateCache();

                //更新UI
                EventBus.getDefault().post(new CacheClearedEvent());
            }
        });

        // Moves a ranking tab from startPosition to endPosition in the stored order; both extras
        // default to 0.
        ServiceDispatcher.getInstance().register("ACTION_RANKINGS", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                TabsRankingDbHelper.shiftRankingIndex(context, intent.getIntExtra("startPosition", 0), intent.getIntExtra("endPosition", 0));
            }
        });

        // Starts or continues the small-emoji download chain with the next package EmojiDao
        // reports as pending.
        ServiceDispatcher.getInstance().register("ACTION_DOWNLOAD_SMALL_EMOJI_PACKAGE", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                loadLocalSmallEmoji(context);
            }
        });

        // Same as the small-emoji action, but for the big-emoji chain.
        ServiceDispatcher.getInstance().register("ACTION_DOWNLOAD_BIG_EMOJI_PACKAGE", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                loadLocalBigEmoji(context);
            }
        });

        // TYPE selects the favourites path segment; an empty or missing TYPE uses the match path
        // (see deleteFavourite).
        ServiceDispatcher.getInstance().register("DELETE_TAG", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                String tag = intent.getStringExtra("TAG");
                String type = intent.getStringExtra("TYPE");
                deleteFavourite(context, tag, type);
            }
        });

        ServiceDispatcher.getInstance().register("GET_TAGS", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                fetchFavourites(context);
            }
        });

        // Fetches the user's notification settings and opens or closes push to match them.
        ServiceDispatcher.getInstance().register("ACTION_INIT_NOTIFICATION", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                requestNotificationSettings();
            }
        });

        // Fetches the device's match tags and stores them in UserNotificationStore.
        ServiceDispatcher.getInstance().register("ACTION_INIT_MATCH_NOTIFICATION", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                requestUserTags();
            }
        });

        // Unpacks and indexes the bundled default emoji set, then reloads the emoji parser.
        ServiceDispatcher.getInstance().register("ACTION_PARSE_DEFAULT_EMOJI", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                parseDefaultEmoji(context);
            }
        });

        // TAG here is a string list that is joined into a single request; ADD_TAG below sends one
        // tag.
        ServiceDispatcher.getInstance().register("ADD_TAGS", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                String type = intent.getStringExtra("TYPE");
                syncFavourites(context, intent.getStringArrayListExtra("TAG"), type);
            }
        });
        ServiceDispatcher.getInstance().register("ADD_TAG", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                String tag = intent.getStringExtra("TAG");
                String type = intent.getStringExtra("TYPE");
                addFavourite(context, tag, type);
            }
        });

        // The "FOLLOWS" extra is used as the team id to remove from favourites.
        ServiceDispatcher.getInstance().register("DEAL_FOLLOW", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                String teamId = intent.getStringExtra("FOLLOWS");
                deleteFavouriteTeam(context, teamId);
            }
        });

        // The package id defaults to 0 when the extra is missing; resetEmojiPackage wipes that
        // package's emojis and downloads it again.
        ServiceDispatcher.getInstance().register("ACTION_RESUME_EXPRESSIONS", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                resetEmojiPackage(context, intent.getIntExtra("NEED_DOWNLOAD_EXPRESSION_PACKAGE_ID", 0));
            }
        });

        // Scans indexed emojis for files missing on disk and drops the affected packages.
        ServiceDispatcher.getInstance().register("ACTION_CHECK_EXPRESSIONS", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                removeMissingEmojiPackages(context);
            }
        });

        ServiceDispatcher.getInstance().register("ACTION_NEWS_DETAIL_CACHE", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                // Prefetching is skipped entirely when no news detail cache directory is
                // available.
                String path = StorageUtils.getNewsDetailCacheDir(AppCore.getApplication());
                if (!TextUtils.isEmpty(path)) {
                    // The id list extra must be present; getStringArrayListExtra returns null when
                    // it is missing, and the for loop then throws.
                    ArrayList<String> newsIds = intent.getStringArrayListExtra("EXTRA_NEWS_DETAIL_CACHE_IDS");
                    for (String newsId : newsIds) {
                        requestNewsDetail(newsId);
                    }
                }
            }
        });
        // Downloads the template from the URL that fetchGlobalConfig stored; see
        // downloadNewsTemplate.
        ServiceDispatcher.getInstance().register("ACTION_NEWS_TEMPLATE_DOWNLOAD", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                downloadNewsTemplate();
            }
        });
        ServiceDispatcher.getInstance().register("ACTION_NEWS_TEMPLATE_CACHE", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                // Each entry pairs a news id with a template string and a type that says which
                // template map it goes into.
                ArrayList<NewsIdTemplateModel> ids = intent.getParcelableArrayListExtra("EXTRA_NEWS_TEMPLATE_CACHE");
                cacheNewsTemplates(context, ids);
            }
        });
        ServiceDispatcher.getInstance().register("ACTION_RED_PACKAGE_RAIN", new ServiceAction() {
            @Override
            public void run(Context context, String action, Intent intent) {
                final String id = intent.getStringExtra("");
                // A TYPE of "match" builds a "match_" ad tag; any other value, including null,
                // builds a "program_" tag (see requestRedRainAds).
                final String type = intent.getStringExtra("TYPE");
                requestRedRainAds(context, id, type);
            }
        });
    }

    /**
     * Forces a full re-download of one package: it is marked incomplete, its emoji rows are
     * dropped, and its stored package row is passed to downloadEmojiZip. The id must match a
     * stored package, since downloadEmojiZip reads model.pkg straight away.
     */
    private void resetEmojiPackage(Context context, int pkgId) {
        EmojiDao.setPackageIncomplete(context, pkgId);
        EmojiDao.deleteEmojis(context, pkgId);
        downloadEmojiZip(context, EmojiDao.getPackage(context, pkgId));
    }

    /**
     * A package counts as damaged when its directory is gone or when at least half of its emojis
     * cannot be used; such a package's emoji rows are deleted, and one EmojiLoadedEvent is posted
     * when any package was touched.
     */
    private void removeMissingEmojiPackages(Context context) {
        List<EmojiCategoryModel> emojiCategoryModels = EmojiParser.getEmojiCategories(context);
        if (emojiCategoryModels != null && !emojiCategoryModels.isEmpty()) {
            // Counts how many packages were deleted during this scan, so the reload event is
            // posted once rather than once per package.
            int needUpdate = 0;
            for (EmojiCategoryModel emojiCategoryModel : emojiCategoryModels) {
                if (emojiCategoryModel.data != null && !emojiCategoryModel.data.isEmpty()) {
                    // Counts entries that are null, have no filename, or whose file is missing
                    // while its folder still exists.
                    int index = 0;
                    for (EmojiModel emojiModel : emojiCategoryModel.data) {
                        if (emojiModel == null || TextUtils.isEmpty(emojiModel.filename)) {
                            index++;
                            continue;
                        }
                        File imgFile = new File(emojiModel.filename);
                        if (!imgFile.exists()) {
                            // A missing parent folder means the whole package directory is gone,
                            // so its rows are dropped at once and the scan of that package stops.
                            if (!imgFile.getParentFile().exists()) {
                                EmojiDao.deleteEmojis(context, emojiCategoryModel.pkgId);
                                needUpdate++;
                                break;
                            } else {
                                index++;
                            }
                        }
                    }
                    // Integer division sets the threshold: 10 emojis give 10 / 2 = 5, so 5 bad
                    // entries delete the package; 9 emojis give 9 / 2 = 4, so 4 bad entries are
                    // enough.
                    if (index >= (emojiCategoryModel.data.size() / 2)) {
                        EmojiDao.deleteEmojis(context, emojiCategoryModel.pkgId);
                        needUpdate++;
                    }
                }
            }
            if (needUpdate > 0) {
                EventBus.getDefault().post(new EmojiParser.EmojiLoadedEvent());
            }
        }
    }

    /**
     * Sends every tag in one request by appending them to the path, each followed by a comma; for
     * example, tags ["12", "34"] with an empty type give "/v2/favourites/match/12,34,". Method
     * code 1 is POST in Volley's numbering, and tags must not be null.
     */
    private void syncFavourites(final Context context, final ArrayList<String> tags, final String type) {
        // An empty or null type uses the match path; otherwise the type becomes a path segment, as
        // in "/v2/favourites/team/".
        String extra = TextUtils.isEmpty(type) ? "/v2/favourites/match/" : "/v2/favourites/" + type + "/";
        StringBuilder outString = new StringBuilder();
        for (String tag : tags) {
            outString.append(tag).append(",");
        }

        StringRequest tagsRequest = new StringRequest(1, AppGlobals.ApiUrls.bkbApiHost + extra + outString.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            // The response must be a JSON array of objects with a "type" field and an id field. A
            // parse error on any element discards the whole list, because saveFavourites runs only
            // after the loop finishes.
            public void handleResponse(String response) {
                List<FavModel> favEntities = new ArrayList<FavModel>();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONArray tagIds = NBSJSONArrayInstrumentation.init(response);
                        int size = tagIds.length();
                        for (int i = 0; i < size; i++) {
                            FavModel favEntity = new FavModel();
                            JSONObject object = tagIds.getJSONObject(i);
                            favEntity.id = object.getString("");
                            favEntity.type = object.getString("type");
                            favEntities.add(favEntity);
                        }
                        if (!favEntities.isEmpty()) {
                            saveFavourites(context, favEntities);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logObject("", error + "");
            }
        });
        // Each request gets the shared app headers from AppUtils before it is queued.
        tagsRequest.addHeaders(AppUtils.getRequestHeaders(context));
        tagsRequest.setParams(new HashMap<String, String>() {
            {
                put("", "");
            }
        });
        HttpTools.getInstance().add(tagsRequest);
    }

    /**
     * Method code 0 is GET. The response's data.result array lists the favourite ids the server
     * removed, and each one is deleted from the local FavOperator store.
     */
    private void deleteFavouriteTeam(final Context context, final String teamId) {
        String gsonUrl = AppGlobals.ApiUrls.bkbApiHost + "/v2/favourites/delTeam?team_id=" + teamId;
        StringRequest teamsRequest = new StringRequest(0, gsonUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(String response) {
                // The push-tags flag is set as soon as any response arrives, before the body is
                // parsed and even when the body is empty.
                AppSharePreferences.setAppPushTagsInit(context, true);
                if (!TextUtils.isEmpty(response)) {
                    try {

                        JSONObject object = NBSJSONObjectInstrumentation.init(response);
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (null != jsonObject) {
                            JSONArray tagIds = jsonObject.getJSONArray("result");
                            if (tagIds != null && tagIds.length() > 0) {
                                int size = tagIds.length();
                                for (int i = 0; i < size; i++) {
                                    FavModel favEntity = new FavModel();
                                    JSONObject item = tagIds.getJSONObject(i);
                                    favEntity.id = item.getString("");
                                    favEntity.type = item.getString("type");
                                    FavOperator.delete(context, Lang.parseId((favEntity.id)));
                                }
                            }
                        }
                        // FavTeamDeleteEvent(1) signals success and is posted even when the result
                        // array is empty. A parse exception posts FavTeamDeleteEvent(2) instead,
                        // and an empty body posts no event at all.
                        EventBus.getDefault().post(new FavTeamDeleteEvent(1));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new FavTeamDeleteEvent(2));
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored: no event is posted and the local store is left
            // unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        teamsRequest.addHeaders(AppUtils.getRequestHeaders(context));
        HttpTools.getInstance().add(teamsRequest);

    }

    /**
     * POSTs one tag to the favourites path chosen by type. A server response posts TagAddedEvent,
     * and a network error deletes the tag from the local favourites store, so a tag the server did
     * not accept is not kept locally.
     */
    private void addFavourite(final Context context, final String tag, final String type) {
        String extra = TextUtils.isEmpty(type) ? "/v2/favourites/match/" : "/v2/favourites/" + type + "/";
        StringRequest tagRequest = new StringRequest(1, AppGlobals.ApiUrls.bkbApiHost + extra + tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(String response) {
                Logger2.log(tag, response);
                EventBus.getDefault().post(new TagAddedEvent(tag));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.log(tag, error + "");
                // Lang.parseId may fail on a tag that is not an id; the exception is caught so the
                // error callback finishes.
                try{
                    FavOperator.delete(context, Lang.parseId((tag)));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        tagRequest.addHeaders(AppUtils.getRequestHeaders(context));
        tagRequest.setParams(new HashMap<String, String>() {
            {
                put("", "");
            }
        });
        HttpTools.getInstance().add(tagRequest);
    }

    /**
     * Method code 3 is DELETE in Volley's numbering. A network error puts the favourite back into
     * the local store with the same id and type, so a failed delete leaves the tag in place
     * locally.
     */
    private void deleteFavourite(final Context context, final String tag, final String type) {
        String extra = TextUtils.isEmpty(type) ? "/v2/favourites/match/" : "/v2/favourites/" + type + "/";
        StringRequest tagRequest = new StringRequest(3, AppGlobals.ApiUrls.bkbApiHost + extra + tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(String response) {
                Logger2.log(tag, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logObject(tag, error + "");
                FavModel favModel = new FavModel();
                favModel.id = tag;
                favModel.type = type;
                FavOperator.insert(context, favModel);
            }
        });
        tagRequest.addHeaders(AppUtils.getRequestHeaders(context));
        HttpTools.getInstance().add(tagRequest);
    }

    /**
     * GETs the full favourites list. The push-tags flag and the sync time are stored as soon as
     * any response arrives, so a body that fails to parse still counts as a sync.
     */
    private void fetchFavourites(final Context context) {
        StringRequest tagsRequest = new StringRequest(0, AppGlobals.ApiUrls.bkbApiHost + "/v2/favourites/items", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(final String response) {
                AppSharePreferences.setAppPushTagsInit(context, true);
                AppSharePreferences.setFavouritesSyncTime(context, System.currentTimeMillis());
                List<FavModel> favEntities = new ArrayList<FavModel>();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONArray tagIds = NBSJSONArrayInstrumentation.init(response);
                        int size = tagIds.length();
                        for (int i = 0; i < size; i++) {
                            FavModel favEntity = new FavModel();
                            JSONObject object = tagIds.getJSONObject(i);
                            // Each element needs an id field and a "type" field; a missing key
                            // throws, and the catch below discards the whole list.
                            favEntity.id = object.getString("");
                            favEntity.type = object.getString("type");
                            favEntities.add(favEntity);
                        }
                        if (!favEntities.isEmpty()) {
                            saveFavourites(context, favEntities);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.log("", "GET_TAGS:" + error);
            }
        });
        tagsRequest.addHeaders(AppUtils.getRequestHeaders(context));
        HttpTools.getInstance().add(tagsRequest);
    }

    /**
     * The in-memory EmojiCache.favourites list and the sync time are updated only when
     * FavOperator.insertAll reports at least one row written, so a failed insert leaves the
     * previous cache in place.
     */
    private void saveFavourites(Context context, List<FavModel> favEntities) {
        int result = FavOperator.insertAll(context, favEntities);
        if (result > 0) {
            EmojiCache.favourites = favEntities;
            AppSharePreferences.setFavouritesSyncTime(context, System.currentTimeMillis());
        }
    }

    /**
     * GETs the account's notification settings and stores the "notification" object. The value is
     * then read back through UserNotificationStore, and push is closed only when that model exists
     * and isNotice() is false; any other result, including a null model, opens push.
     */
    private void requestNotificationSettings() {
        StringRequest mNotificationRequest = new StringRequest(AppGlobals.ApiUrls.bkbApiHost + "/users/notification", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(final String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(response);
                        JSONObject jsonObject = object.getJSONObject("notification");
                        if (null != jsonObject) {
                            UserNotificationStore.saveNotification(NBSJSONObjectInstrumentation.toString(jsonObject));
                            UserNotificationModel model = UserNotificationStore.getNotification();
                            if (null != model && !model.isNotice()) {
                                AppService.closePush(AppCore.getApplication());
                            } else {
                                AppServiceStarter.startOpenPush(AppCore.getApplication());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logObject("", error + "");
            }
        });
        mNotificationRequest.addHeaders(AppUtils.getRequestHeaders(AppCore.getApplication()));
        HttpTools.getInstance().add(mNotificationRequest);
    }

    /**
     * GETs the device's match tags and stores the "data" object as a JSON string; a missing "data"
     * key throws JSONException, which is printed and stores nothing.
     */
    private void requestUserTags() {
        StringRequest mNotificationRequest = new StringRequest(AppGlobals.ApiUrls.bkbApiHost + "/v3/device/app/tags/findTags", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(final String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(response);
                        JSONObject jsonObject = object.getJSONObject("data");
                        if (null != jsonObject) {
                            UserNotificationStore.saveMatchTags(NBSJSONObjectInstrumentation.toString(jsonObject));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logObject("", error + "");
            }
        });
        mNotificationRequest.addHeaders(AppUtils.getRequestHeaders(AppCore.getApplication()));
        HttpTools.getInstance().add(mNotificationRequest);
    }

    /**
     * Unpacks the bundled default emoji zip into the emoji directory under package id -1000, reads
     * its info.json and inserts one row per entry with that same package id.
     */
    private void parseDefaultEmoji(Context context) {

        String parent = null;
        try {
            // If copying the asset fails, parent stays null and the unzip below fails inside the
            // try; the finally block still runs.
            parent = StorageUtils.copyAsset(context, "");
        } catch (IOException e) {
            e.printStackTrace();
        }

        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            String filepath = StorageUtils.unzip(parent, StorageUtils.getEmojiDir(context), String.valueOf(-1000)) + "/";
            if (!TextUtils.isEmpty(filepath)) {
                String idx = filepath + "info.json";
                File f = new File(idx);
                if (f.exists()) {
                    FileInputStream is = new FileInputStream(f);

                    isr = new InputStreamReader(is, "UTF-8");
                    br = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        builder.append(line);
                    }

                    JSONArray array = NBSJSONArrayInstrumentation.init(builder.toString());

                    List<EmojiModel> emojis = new ArrayList<>();

                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = array.getJSONObject(i);
                        EmojiModel emojiModel = new EmojiModel();
                        // Each filename in info.json is relative to the unpacked folder, so the
                        // folder path is prefixed to make it absolute.
                        emojiModel.filename = filepath + object.getString("filename");
                        emojiModel.alias = object.getString("alias");
                        emojiModel.name = object.getString("name");
                        emojiModel.setPkgId(-1000);
                        emojis.add(emojiModel);
                    }

                    EmojiDao.insertEmojis(context, emojis);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            StorageUtils.deleteFile(parent);
            AppSharePreferences.setDefaultEmojiParsed(context, true);
            AppService.startInitExpressionParser(context);
        }
    }

    /**
     * Takes the next small package EmojiDao reports as pending; a null result ends the small-emoji
     * download chain, because nothing restarts it.
     */
    private void loadLocalSmallEmoji(Context context) {
        EmojiPackagesModel model = EmojiDao.getPendingSmallPackage(context);
        Logger2.log("", ">>>&&<<< 本地小表情 有没有 " + model);
        if (model != null) {
            downloadEmojiZip(context, model);
        }
    }

    /**
     * Big-package counterpart of loadLocalSmallEmoji; a null result likewise ends the big-emoji
     * chain.
     */
    private void loadLocalBigEmoji(Context context) {
        EmojiPackagesModel model = EmojiDao.getPendingBigPackage(context);
        Logger2.log("", ">>>&&<<< 本地大表情 有没有 " + model);
        if (model != null) {
            downloadEmojiZip(context, model);
        }
    }

    /**
     * Downloads one package zip into the download directory. Success hands the file to the
     * DEAL_DOWNLOAD_EMOJI_PACKAGE action; failure marks the package incomplete and restarts the
     * chain for its type (0 means small, anything else means big), which asks EmojiDao for a
     * pending package again.
     */
    private void downloadEmojiZip(final Context context, final EmojiPackagesModel model) {
        final String url = model.pkg;
        // The slice keeps the leading slash, so a pkg ending in ".../pkgs/face.zip" gives
        // "/face.zip" and a target of "<downloadDir>/face.zip"; a pkg with no slash makes
        // substring(-1) throw.
        final String fileName = url.substring(url.lastIndexOf("/"));
        final String target = StorageUtils.getDownloadDir(context) + fileName;
        Logger2.log("", ">>>&&<<< 进入下载 downloadEmoji " + url);
        DownloadUtil.getInstance().download(url, target, new DownloadUtil.DownloadCallback() {
            @Override
            public void onDownloadSuccess(okhttp3.Call call, okhttp3.Response response) {
                Logger2.log("", ">>>&&<<< 下载成功 开始保存");
                AppServiceStarter.startDownloadEmojiPackage(context, model, target);
            }

            @Override
            public void onDownloadFailed(okhttp3.Call call, Exception e) {
                Logger2.log("", ">>>&&<<< 下载失败 原因 " + e.toString());
                EmojiDao.setPackageIncomplete(context, model.id);
                if (model.type == 0) {
                    AppService.startDownloadSmallEmojiPackage(context);
                } else {
                    AppService.startDownloadBigEmojiPackage(context);
                }
            }
        });
        // Runs right after download() returns, not in a callback, so the id is recorded while the
        // transfer is still in progress.
        AppSharePreferences.setDownloadingEmojiId(context, model.id);
    }

    /**
     * POSTs the account id to feedHost "account/unfollow". A parsed response posts
     * CommentPublishedEvent with type 2 and the server's ret flag; a missing result or data posts
     * false and shows a prompt. A network error only shows the server message or the generic
     * failure text, with no event.
     */
    private void unfollowSubscription(final NewsSubscriptionListModel model) {
        Map<String, String> params = new HashMap<>();
        params.put("account_id", model.getUser_id());

        GsonRequest<SubscriptionFollowModel> request = new GsonRequest<SubscriptionFollowModel>(
                1,
                AppGlobals.ApiUrls.feedHost + "account/unfollow",
                SubscriptionFollowModel.class,
                AppUtils.getRequestHeaders(AppCore.getApplication()),
                params, new Response.Listener<SubscriptionFollowModel>() {
            @Override
            public void onResponse(SubscriptionFollowModel result) {
                handleResponse(result);
            }

            private void handleResponse(SubscriptionFollowModel result) {
                if (result != null && result.data != null) {
                    EventBus.getDefault().post(new CommentPublishedEvent(2, model, result.data.ret));
                } else {
                    EventBus.getDefault().post(new CommentPublishedEvent(2, model, false));
                    PromptUtils.showPrompt(AppCore.getApplication(), Lang.getString(R.string.request_fail));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.parseError(error);
                String message = Lang.getString(R.string.request_fail);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    message = entity.getMessage();
                }
                PromptUtils.showPrompt(AppCore.getApplication(), message);
            }
        });
        HttpTools.getInstance().add(request);
    }

    /**
     * Counterpart of unfollowSubscription for "account/follow", using event type 1 instead of 2;
     * the prompt and event rules are the same.
     */
    private void followSubscription(final NewsSubscriptionListModel model) {
        Map<String, String> params = new HashMap<>();
        params.put("account_id", model.getUser_id());

        GsonRequest<SubscriptionFollowModel> request = new GsonRequest<SubscriptionFollowModel>(
                1,
                AppGlobals.ApiUrls.feedHost + "account/follow",
                SubscriptionFollowModel.class,
                AppUtils.getRequestHeaders(AppCore.getApplication()),
                params, new Response.Listener<SubscriptionFollowModel>() {
            @Override
            public void onResponse(SubscriptionFollowModel result) {
                handleResponse(result);
            }

            private void handleResponse(SubscriptionFollowModel result) {
                if (result != null && result.data != null) {
                    EventBus.getDefault().post(new CommentPublishedEvent(1, model, result.data.ret));
                } else {
                    EventBus.getDefault().post(new CommentPublishedEvent(1, model, false));
                    PromptUtils.showPrompt(AppCore.getApplication(), Lang.getString(R.string.request_fail));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.parseError(error);
                String message = Lang.getString(R.string.request_fail);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    message = entity.getMessage();
                }
                PromptUtils.showPrompt(AppCore.getApplication(), message);
            }
        });
        HttpTools.getInstance().add(request);
    }

    /**
     * Unpacks a downloaded package zip into "<emojiDir>/<id>/", builds one EmojiModel per
     * info.json entry, with the package's icon, scenario and type copied onto each, and inserts
     * them all.
     */
    private void saveEmojiPackage(Context context, EmojiPackagesModel emojiPackage, String path) {
        String filepath = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        // The number of inserted rows, read in the finally block; it stays 0 on any failure, which
        // marks the package incomplete.
        int result = 0;
        try {
            Logger2.log("", ">>>&&<<< 读取缓存文件，开始保存");
            filepath = StorageUtils.unzip(path, StorageUtils.getEmojiDir(context), String.valueOf(emojiPackage.id)) + "/";
            Logger2.log("", "" + filepath);
            if (!TextUtils.isEmpty(filepath)) {
                String idx = filepath + "info.json";
                File f = new File(idx);
                if (f.exists()) {
                    FileInputStream is = new FileInputStream(f);

                    isr = new InputStreamReader(is, "UTF-8");
                    br = new BufferedReader(isr);
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        builder.append(line);
                    }

                    JSONArray array = NBSJSONArrayInstrumentation.init(builder.toString());

                    List<EmojiModel> emojis = new ArrayList<>();

                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject object = array.getJSONObject(i);
                        EmojiModel emojiModel = new EmojiModel();
                        emojiModel.filename = filepath + object.getString("filename");
                        emojiModel.alias = object.getString("alias");
                        emojiModel.name = object.getString("name");
                        emojiModel.icon = emojiPackage.icon;
                        emojiModel.scenario = emojiPackage.scenario;
                        emojiModel.type = emojiPackage.type;
                        emojiModel.setPkgId(emojiPackage.id);
                        emojis.add(emojiModel);
                    }
                    result = EmojiDao.insertEmojis(context, emojis);
                    Logger2.log("", "" + result);

                    // The return still runs the finally block, so the cleanup, the completion
                    // status and the next download happen on success as well.
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("", "" + e.toString());
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The downloaded zip is deleted whether or not indexing worked; a retry must download
            // it again.
            StorageUtils.deleteFile(new File(path));
            Logger2.log("", "");

            // More than zero inserted rows mark the package complete; otherwise it is marked
            // incomplete so a later pass can pick it up again.
            if (result > 0) {
                EmojiDao.setPackageComplete(context, emojiPackage.id);
            } else {
                EmojiDao.setPackageIncomplete(context, emojiPackage.id);
            }
            Logger2.log("", "");
            // Restarts the chain for this package's type, so packages are fetched one after
            // another until EmojiDao reports none pending.
            if (emojiPackage.type == 0) {
                AppService.startDownloadSmallEmojiPackage(context);
            } else {
                AppService.startDownloadBigEmojiPackage(context);
            }
        }
    }

    /**
     * Merges the "emojis" and "chat" lists from the config into one list and reconciles it with
     * stored packages. The small-emoji chain is started here only when the config had no emoji
     * model or no package row was inserted.
     */
    private void handleEmojiPackages(Context context, EmojiPackageModel model) {
        if (model != null) {
            List<EmojiPackagesModel> emojiPackagesModels = new ArrayList<>();
            if (model.emojis != null && !model.emojis.isEmpty()) {
                emojiPackagesModels.addAll(model.emojis);
            }
            if (model.chat != null && !model.chat.isEmpty()) {
                emojiPackagesModels.addAll(model.chat);
            }
            int result = syncEmojiPackages(context, emojiPackagesModels);
            if (result <= 0) {
                AppService.startDownloadSmallEmojiPackage(context);
            }
        } else {
            AppService.startDownloadSmallEmojiPackage(context);
        }
    }

    /**
     * Reconciles server packages with stored ones by id. Same version updates sort, name and icon
     * in place; a different version wipes the row, folder and emojis and queues the package again.
     * Stored packages the server no longer lists are wiped, and unmatched server packages are
     * inserted. Example: stored {1 v1, 2 v1, 3 v1} and server {1 v1, 2 v2, 4 v1} update 1,
     * re-insert 2, insert 4 and remove 3. Returns the insertPackages result, or 0 for an empty
     * server list.
     */
    private int syncEmojiPackages(Context context, List<EmojiPackagesModel> list) {
        int result = 0;
        if (list != null && !list.isEmpty()) {
            List<EmojiPackagesModel> actives = EmojiDao.getPackages(context);
            List<EmojiPackagesModel> needUpdates = new ArrayList<>();
            for (EmojiPackagesModel model : list) {
                boolean needSave = true;
                if (actives != null && !actives.isEmpty()) {
                    for (int i = 0, size = actives.size(); i < size; i++) {
                        EmojiPackagesModel active = actives.get(i);
                        if (model.id == active.id) {
                            if (model.version != active.version) {
                                EmojiDao.deletePackage(context, model.id);
                                String path = StorageUtils.getEmojiDir(context) + "/" + model.id + "/";
                                StorageUtils.deleteDir(path);
                                EmojiDao.deleteEmojis(context, model.id);
                                needUpdates.add(model);
                            } else {
                                EmojiDao.updatePackage(context, model.id, model.sort, model.name, model.icon);
                            }
                            // Removing the matched entry is safe inside the indexed loop because
                            // of the break that follows. What is left in actives after the outer
                            // loop is exactly the set of packages the server no longer sends.
                            actives.remove(i);
                            needSave = false;
                            break;
                        }
                    }
                }

                if (needSave) {
                    needUpdates.add(model);
                }
            }

            if (actives != null && !actives.isEmpty()) {
                for (EmojiPackagesModel model : actives) {
                    EmojiDao.deletePackage(context, model.id);
                    String path = StorageUtils.getEmojiDir(context) + "/" + model.id + "/";
                    StorageUtils.deleteDir(path);
                    EmojiDao.deleteEmojis(context, model.id);
                }
            }
            result = EmojiDao.insertPackages(context, needUpdates);
        } else {
            List<EmojiPackagesModel> actives = EmojiDao.getPackages(context);
            if (actives != null && !actives.isEmpty()) {
                for (EmojiPackagesModel model : actives) {
                    EmojiDao.deletePackage(context, model.id);
                    String path = StorageUtils.getEmojiDir(context) + "/" + model.id + "/";
                    StorageUtils.deleteDir(path);
                    EmojiDao.deleteEmojis(context, model.id);
                }
            }
        }
        return result;
    }

    /**
     * GETs the stats endpoint with type and status as query parameters; caching is off so every
     * report reaches the server, and the response is only logged.
     */
    public void reportPaidShare(Context context, String type, String isFail) {
        String url = AppGlobals.ApiUrls.statHost + "mall_paid_share_success?type=" + type + "&status=" + isFail;

        StringRequest dbRequest = new StringRequest(0, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Logger2.log("", "response:" + response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logObject("", "error:" + error);
            }
        });
        dbRequest.addHeaders(AppUtils.getRequestHeaders(context));
        dbRequest.addHeader("lang", Lang.getString(R.string.lang));
        dbRequest.setShouldCache(false);
        HttpTools.getInstance().add(dbRequest);
    }

    /**
     * Static so callers can reload the emoji table without an instance; it is a direct call to
     * EmojiManager.reloadEmoji().
     */
    public static void initExpressionParser() {
        EmojiManager.reloadEmoji();
    }

    /**
     * Fetches the index tab menu; type 0 is the only case handled. A non-empty list is saved as
     * the tab set, along with the default tab position and the slide flag. An empty list or an
     * error leaves the stored tabs unchanged.
     */
    private void fetchIndexMenu(final Context context, final int type) {
        String extra = "" + AppGlobals.AppInfo.cacheMode + "&android-channel=" + AppUtils.getChannel(context);
        String gsonUrl = null;
        switch (type) {
            case 0:
                gsonUrl = "index_menu?mark=gif&" + extra;
                break;
        }
        String url = AppGlobals.ApiUrls.bkbApiHost + "/v2/config/" + gsonUrl;
        GsonRequest<GlobalGsonModel> menuRequest = new GsonRequest<GlobalGsonModel>(url, GlobalGsonModel.class, null,
                new Response.Listener<GlobalGsonModel>() {
                    @Override
                    public void onResponse(GlobalGsonModel response) {
                        handleResponse(response);
                    }

                    public void handleResponse(GlobalGsonModel response) {
                        if (null != response && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() != 0) {
                            List<TabsGsonModel> tabs = response.getData().getList();
                            switch (type) {
                                case 0:
                                    saveDataTabs(context, tabs);
                                    AppSharePreferences.putObject("index_menu_position", response.getData().getDefault_index());
                                    AppSharePreferences.putObject("is_show_slide_news", Integer.valueOf(response.getData().getBig_image_slide()));
                                    break;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        menuRequest.addHeaders(AppUtils.getRequestHeaders(context));
        HttpTools.getInstance().add(menuRequest);
    }

    /**
     * The first two launches (a launch count of 2 or less) skip ad requests and go straight to
     * RedPacketManager.onHomePop(). Later launches request red-packet ads, and every callback path
     * through requestRedPacketAds and showHomePopAds also ends in onHomePop().
     */
    private void loadAdsOrRedPacket(Context context) {
        int launchNum = AppSharePreferences.getLaunchCount();
        if (launchNum <= 2) {
            RedPacketManager.getInstance().onHomePop();
        } else {
            requestRedPacketAds(context);
        }
    }


    /**
     * Loads home pop-up ads and saves them to HomePopCache; refresh true first strips ads for the
     * default tab. The cached URLs that AdParamProvider reports as not enabled are passed to
     * DQDAds.cacheAds, and onHomePop() follows on both success and error.
     */
    private void showHomePopAds(final Context context, final boolean refresh) {
        DQDAds.loadAdsByModel(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> ads) {
                HomePopCache.saveAds(refresh ? HomePopCache.removeDefaultTabAds(ads) : ads);
                List<String> urls = HomePopCache.collectCacheUrls(context);
                if (urls != null && !urls.isEmpty()) {
                    ArrayList<String> disabls = new ArrayList<>();
                    for (String url : urls) {
                        if (!TextUtils.isEmpty(url) && !AdParamProvider.isEnabled(context, url)) {
                            disabls.add(url);
                        }
                    }

                    DQDAds.cacheAds(disabls);
                }
                RedPacketManager.getInstance().onHomePop();
            }

            @Override
            public void onError() {
                RedPacketManager.getInstance().onHomePop();
            }
        }, getClass().getName() + System.currentTimeMillis(), new AdsRequestModel(null, "12", "1"));
    }

    /**
     * 红包广告
     */
    private void requestRedPacketAds(final Context context) {
        // Hands the red-packet ads to RedPacketManager first, or null on error. A non-empty result
        // then loads home pop ads with refresh true; an empty result or an error loads them with
        // refresh false.
        DQDAds.loadAds(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> ads) {
                RedPacketManager.getInstance().onRedPacketReceived(ads);
                if (ads.size() > 0) {
                    showHomePopAds(context, true);
                } else {
                    showHomePopAds(context, false);
                }
            }

            @Override
            public void onError() {
                RedPacketManager.getInstance().onRedPacketReceived(null);
                showHomePopAds(context, false);
            }
        }, getClass().getName() + System.currentTimeMillis(), DQDAds.getAppPlatform() + ".12.3", null, null, null);
    }

    /**
     * Builds the ad tag "match_<id>" when type is "match" and "program_<id>" otherwise,
     * URI-encodes it, and posts the returned ads with the same id and type in an AdsListHolder.
     * Errors post nothing, so listeners receive no event.
     */
    private void requestRedRainAds(Context context, final String id, final String type) {
        String tagv;
        if ("match".equals(type)) {
            tagv = "match_" + id;
        } else {
            tagv = "program_" + id;
        }
        DQDAds.loadAds(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> ads) {
                Logger2.log("TAG", "WL-------> requestRedRain = " + ads);
                EventBus.getDefault().post(new AdsListHolder(ads, id, type));
            }

            @Override
            public void onError() {

            }
        }, getClass().getName() + System.currentTimeMillis(), DQDAds.getAppPlatform() + ".12.2", Uri.encode(tagv),
                null, null);
    }

    /**
     * Fetches the match menu config. A non-null response stores the default match menu position,
     * replaces the live tabs when that list is non-empty, and replaces the ranking tabs when that
     * list is non-empty.
     */
    private void fetchMenus(final Context context) {
        String gsonUrl = AppGlobals.ApiUrls.sportDataHost + "";
        GsonRequest<MenusGsonModel> menuRequest = new GsonRequest<MenusGsonModel>(gsonUrl, MenusGsonModel.class, null,
                new Response.Listener<MenusGsonModel>() {
                    @Override
                    public void onResponse(MenusGsonModel response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MenusGsonModel response) {
                        if (null != response) {
                            Logger2.log("", "position at " + response.getDefault_index());
                            AppSharePreferences.putString("match_menu_position", response.getDefault_index());
                            saveLiveTabs(context, response.getLive_tabs());
                            saveRankings(context, response.getData_tabs());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        menuRequest.addHeaders(AppUtils.getRequestHeaders(context));
        HttpTools.getInstance().add(menuRequest);
    }

    /**
     * Stores the group tab data as an object preference when the response has data; errors leave
     * the previous value.
     */
    private void fetchGroupTabs(final Context context) {
        String gsonUrl = AppGlobals.ApiUrls.bkbApiHost + "/group/app/thread/tabs";
        GsonRequest<GroupTabsEntity> menuRequest = new GsonRequest<GroupTabsEntity>(gsonUrl, GroupTabsEntity.class, null,
                new Response.Listener<GroupTabsEntity>() {
                    @Override
                    public void onResponse(GroupTabsEntity response) {
                        handleResponse(response);
                    }

                    public void handleResponse(GroupTabsEntity response) {
                        if (null != response && response.getData() != null) {
                            AppSharePreferences.putObject("group_tabs", response.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        menuRequest.addHeaders(AppUtils.getRequestHeaders(context));
        HttpTools.getInstance().add(menuRequest);
    }

    /**
     * Empty or null ranking lists are ignored here, so an empty server list leaves the stored
     * rankings and cache untouched.
     */
    private void saveRankings(Context context, List<RankingGsonModel> tabs) {
        if (!Lang.isEmpty(tabs)) {
            applyRankings(tabs, context);
        }
    }

    /**
     * Saves the live tabs and then reloads them from the database into EmojiCache.matchTabs, so
     * the cache holds what TabsRankingDbHelper returns rather than the raw server list.
     */
    private void saveLiveTabs(Context context, List<TabsGsonModel> tabs) {
        if (!Lang.isEmpty(tabs)) {
            TabsRankingDbHelper.saveMatchTabs(context, tabs);
            EmojiCache.matchTabs = TabsRankingDbHelper.loadMatchTabs(context);
        }
    }

    private void applyRankings(List<RankingGsonModel> list, Context context) {
        saveRankingData(context, list);
    }

    /**
     * Saves the index tabs, reloads EmojiCache.tabs from the database and posts TabsUpdatedEvent;
     * an empty list changes nothing and posts nothing.
     */
    private void saveDataTabs(Context context, List<TabsGsonModel> tabs) {
        if (!Lang.isEmpty(tabs)) {
            TabsRankingDbHelper.saveTabs(context, tabs);
            EmojiCache.tabs = TabsRankingDbHelper.loadTabs(context);
            EventBus.getDefault().post(new TabsUpdatedEvent());
        }
    }

    /**
     * Fetches the global app config as a conditional request. The stored Last-Modified value goes
     * out as If-Modified-Since, and parseNetworkResponse below stores the new one. The callback
     * spreads config fields across preferences and caches, starts emoji reconciliation, saves menu
     * modules, schedules local notifications, and starts or clears the news template. Any
     * "splash"-tagged requests are cancelled before this one is queued.
     */
    private void fetchGlobalConfig(final Context context) {
        Map<String, String> params = AppUtils.getRequestHeaders(context);
        params.put("If-Modified-Since", AppSharePreferences.getLastModified(context));
        GsonRequest<GlobalGsonModel> request = new GsonRequest<GlobalGsonModel>(AppGlobals.ApiUrls.bkbApiHost + "/app/global/2/android.json?mark=gif&platform=android&version=" + AppGlobals.AppInfo.cacheMode + "&android-channel=" + AppUtils.getChannel(context), GlobalGsonModel.class, params, new Response.Listener<GlobalGsonModel>() {
            @Override
            public void onResponse(GlobalGsonModel response) {
                handleResponse(response);
            }

            private void handleResponse(GlobalGsonModel gm) {
                // A null result comes from parseNetworkResponse when the response carries no data;
                // only the small-emoji chain is started, and every stored setting stays as it was.
                if (null == gm) {
                    AppService.startDownloadSmallEmojiPackage(context);
                } else {
                    if (gm.config != null) {
                        String option = gm.config.footer_icons;
                        // Empty strings and the empty JSON placeholders "null", "[]" and "{}" all
                        // count as no footer icons, which clears the cached tab icons.
                        if ("null".equals(option) || "[]".equals(option) || "".equals(option) || "{}".equals(option)) {
                            option = null;
                        }
                        if (null != option) {
                            HomeTabIconManager.cacheTabIcons(AppUtils.parseJson(option, HomeTabIconModel.class));
                        } else {
                            HomeTabIconManager.cacheTabIcons((HomeTabIconModel) null);
                        }
                        // Empty about_scheme and sidebar_bg_image values are written as empty
                        // strings, which replaces any value saved from an earlier config.
                        if (!TextUtils.isEmpty(gm.config.about_scheme)) {
                            AppSharePreferences.setAboutScheme(context, gm.config.about_scheme);
                        } else {
                            AppSharePreferences.setAboutScheme(context, "");
                        }
                        if (!TextUtils.isEmpty(gm.config.sidebar_bg_image)) {
                            AppSharePreferences.setSidebarBg(context, gm.config.sidebar_bg_image);
                        } else {
                            AppSharePreferences.setSidebarBg(context, "");
                        }
                        AppSharePreferences.setUrlBlackList(context, gm.config.url_black_list);
                        // gif_max_size is stored only when positive, and match_refresh_interval
                        // and chat_connect_timeout only when non-zero, so zero values keep the
                        // previous settings.
                        if (gm.config.gif_max_size > 0) {
                            StorageUtils.setGifMaxSize(context, gm.config.gif_max_size);
                        }
                        AppSharePreferences.setUploadLimitTotal(context, gm.config.max_upload_files_size);
                        if (gm.config.story != null) {
                            AppPreferenceStore.saveStory(context, gm.config.story);
                            EventBus.getDefault().post(new StoryUpdatedEvent());
                        }
                        if (gm.config.match_refresh_interval != 0) {
                            AppSharePreferences.setMatchRefresh(context, gm.config.match_refresh_interval);
                        }
                        if (gm.config.chat_connect_timeout != 0) {
                            AppSharePreferences.setTimeout(context, gm.config.chat_connect_timeout);
                        }
                        if (null != gm.config.player) {
                            AppSharePreferences.setAppPushTagsInit(context, gm.config.player.live);
                        }
                        // launch_image is saved even when null, and a null chat_image clears the
                        // saved chat icon.
                        AppPreferenceStore.saveLaunchInfo(gm.config.launch_image);
                        if (gm.config.chat_image != null) {
                            AppPreferenceStore.saveChatIcon(context, gm.config.chat_image);
                        } else {
                            AppPreferenceStore.saveChatIcon(context, (LaunchImageModel) null);
                        }
                        if (null != gm.config.share) {
                            AppSharePreferences.setShareMine(context, gm.config.share.mine);
                            AppSharePreferences.setShareUser(context, gm.config.share.user);
                        }
                        AppSharePreferences.putObject("show_video_upload", gm.config.getShow_video_upload());
                        AppSharePreferences.putObject("show_video_parse", gm.config.getShow_video_parse());
                        AppSharePreferences.putObject("show_minitop_video_upload", gm.config.getShow_minitop_video_upload());
                        AppSharePreferences.putObject("show_minitop_video_parse", gm.config.getShow_minitop_video_parse());
                        AppSharePreferences.putObject("video_parse_text", gm.config.getVideo_parse_text());
                        AppSharePreferences.putObject("video_parse_link", gm.config.getVideo_parse_link());
                        AppSharePreferences.getDefaultPrefs().edit().putInt("danmaku_length", gm.config.getBullet_screen_num()).commit();
                        AppSharePreferences.putObject("sl_config_key", gm.config);
                        AppSharePreferences.putString("show_score", String.valueOf(gm.config.getShow_score()));
                        // saveAppConfig keeps the stored config object when score_update_time has
                        // not changed; see that method.
                        ServiceActionHandler.this.saveAppConfig(gm.config);
                        AppPreferenceStore.setDefaultScheme(context, gm.config.default_scheme);
                        AppSharePreferences.setInPlay(context, gm.config.in_player);
                        AppSharePreferences.setArticlePreload(context, gm.config.article_preload);
                        if (gm.config.my_favorite != null) {
                            AppSharePreferences.putObject("my_favorite2", gm.config.my_favorite);
                        } else {
                            AppSharePreferences.putObject("my_favorite2", null);
                        }

                        // A non-empty dns value is stored and the in-memory switch state is set to
                        // "DNS_SWITCH_INVALID"; an empty value leaves both unchanged.
                        if (!TextUtils.isEmpty(gm.config.dns)) {
                            AppSharePreferences.setDnsSwitch(context, gm.config.dns);
                            AppGlobals.AppInfo.dnsSwitchState = "DNS_SWITCH_INVALID";
                        }
                        AppSharePreferences.setRenameScheme(context, gm.config.getRename_card_scheme());
                        if (gm.config.getStart_image_duration() > 0) {
                            AppSharePreferences.setShowSplashAgainTime(gm.config.getStart_image_duration());
                        }
                    }
                    // Runs even when gm.config is null; the emoji field is passed through
                    // DEAL_MENU_EMOJI to handleEmojiPackages.
                    AppServiceStarter.startDealMenuEmoji(context, gm.emoji);

                    if (gm.modules != null && !gm.modules.isEmpty()) {
                        List<ModuleModel> parentLocals = AppPreferenceStore.loadMenuModules(context);
                        List<Integer> apiList = new ArrayList<>();
                        List<Integer> localList = new ArrayList<>();
                        for (int i = 0; i < gm.modules.size(); i++) {
                            if (gm.modules.get(i) != null)
                                apiList.add(gm.modules.get(i).id);
                        }
                        if (parentLocals != null) {
                            for (int i = 0; i < parentLocals.size(); i++) {
                                if (parentLocals.get(i) != null)
                                    localList.add(parentLocals.get(i).id);
                            }
                        }

                        // The mark is hidden only when both id lists are non-empty and every
                        // server module id already exists locally. For example, local [1,2,3] and
                        // server [2,3] hide it, while server [2,4] shows it because 4 is new.
                        if (localList.size() > 0 && apiList.size() > 0 && localList.containsAll(apiList)) {
                            AppSharePreferences.setShowMark(context, false);
                        } else {
                            AppSharePreferences.setShowMark(context, true);
                        }

                        // A server module with firstTip 1 has it reset to 0 when
                        // AppPreferenceStore.getMenuModuleTip returns false for that module id,
                        // before the list is saved.
                        for (ModuleModel module : gm.modules) {
                            if (module != null && module.firstTip == 1) {
                                if (!AppPreferenceStore.getMenuModuleTip(context, module.id)) {
                                    module.setFirstTip(0);
                                }
                            }
                        }
                        try {
                            AppPreferenceStore.saveMenuModules(context, JSON.toJSONString(gm.modules));
                            EventBus.getDefault().post(new AppService.MenuModuleUpdateEvent());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null or empty module list clears the saved modules, and no
                        // MenuModuleUpdateEvent is posted.
                        AppPreferenceStore.saveMenuModules(context, null);
                    }

                    // Local notifications are scheduled only when DeviceUtils.isXiaomi() is false;
                    // exceptions from scheduling are caught so the rest of the config is still
                    // applied.
                    if (null != gm.localpush && !DeviceUtils.isXiaomi()) {
                        try {
                            scheduleLocalNotifications(context, gm.getLocalpush());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the first template entry is used. It is downloaded again when its URL
                    // differs from the stored one, storage is not ready, or no extracted path is
                    // stored; a missing list or URL deletes the cached template.
                    if (gm.template != null && !gm.template.isEmpty()) {
                        NewsTemplateModel newsTemplateModel = gm.template.get(0);
                        if (newsTemplateModel != null && !TextUtils.isEmpty(newsTemplateModel.url)) {
                            String url = AppSharePreferences.getNewsTemplateUrl(context);
                            if (!TextUtils.isEmpty(url)) {
                                String cache = AppSharePreferences.getNewsTemplatePath(AppCore.getApplication());
                                if (!url.equals(newsTemplateModel.url) || !StorageUtils.isStorageReady() || TextUtils.isEmpty(cache)) {
                                    AppSharePreferences.setNewsTemplateUrl(context, newsTemplateModel.url);
                                    AppServiceStarter.startDownloadNewsTemplate(context);
                                }
                            } else {
                                AppSharePreferences.setNewsTemplateUrl(context, newsTemplateModel.url);
                                AppServiceStarter.startDownloadNewsTemplate(context);
                            }
                        } else {
                            clearNewsTemplateCache(context);
                        }
                    } else {
                        clearNewsTemplateCache(context);
                    }

                    // The try also covers gm.config being null at this point, which would throw;
                    // the free-flow flag is true for any value other than 0.
                    try {
                        FlowPacket.setFreeFlowOpen(gm.config.getFree_flow_open() == 0 ? false : true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed config request still starts the small-emoji chain, so emoji downloads
                // go on without a fresh package list.
                Logger2.logObject("", error);
                AppService.startDownloadSmallEmojiPackage(context);
            }
        }) {
            @Override
            protected Response<GlobalGsonModel> parseNetworkResponse(NetworkResponse response) {
                if (response != null && response.data != null) {
                    if (response.headers != null) {
                        if (response.headers.containsKey("Last-Modified")) {
                            String lastModified = response.headers.get("Last-Modified");
                            if (!TextUtils.isEmpty(lastModified)) {
                                AppSharePreferences.setLastModified(context, lastModified);
                            }
                        }
                    }
                    return super.parseNetworkResponse(response);
                } else {
                    return Response.success(null, null);
                }
            }
        };
        HttpTools.getInstance().cancelAll("splash");
        request.setShouldCache(false);
        request.addHeaders(AppUtils.getRequestHeaders(context));
        HttpTools.getInstance().add(request);


        // Recorded as soon as the request is queued, before and regardless of any response.
        AppSharePreferences.markGlobalConfigRequested(context);
    }

    /**
     * When both the new and the stored config exist and score_update_time is unchanged, the stored
     * object is kept as is, including its score_update_time_hide flag. A changed time stores the
     * new config with that flag reset to false. With no stored config, the new one is written
     * unchanged, and a null config is written as null.
     */
    public void saveAppConfig(ConfigModel configModel) {
        ConfigModel old = AppSharePreferences.getObject("app_config_info", ConfigModel.class);
        if (configModel != null && old != null) {
            if (TextUtils.equals(configModel.score_update_time, old.score_update_time)) {
                return;
            }
            configModel.score_update_time_hide = false;
        }
        AppSharePreferences.putObject("app_config_info", configModel);
    }


    /**
     * A non-null list replaces the stored rankings, clearing first and then saving. A null list
     * leaves the database as it is, but the cache is still reloaded and DataRefreshEvent still
     * posted.
     */
    public static void saveRankingData(Context context, List<RankingGsonModel> list) {
        if (null != list) {
            TabsRankingDbHelper.clearRankings(context);
            TabsRankingDbHelper.saveRankings(context, list);
        }
        EmojiCache.cachedTabs = TabsRankingDbHelper.loadRankings(context);
        EventBus.getDefault().post(new AppService.DataRefreshEvent());
    }

    /**
     * Persists the notice list, then schedules each notice whose id is not yet in the stored id
     * list and saves the grown list back. API 21 and up use JobScheduler with the notice id as the
     * job id; older versions use an exact RTC_WAKEUP alarm. A null list does nothing.
     */
    private void scheduleLocalNotifications(Context context, List<LocalNotifyEntity> localnotices) {
        if (null != localnotices) {
            try {
                AppSharePreferences.setLocalNotifications(context, JSON.toJSONString(localnotices));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Ids already scheduled by earlier calls; an empty value or unparsable JSON starts
            // from an empty list.
            String jsonArray = AppSharePreferences.getScheduledNotifyIds(context);
            List<Integer> ids;
            if (TextUtils.isEmpty(jsonArray)) {
                ids = new ArrayList<>();
            } else {
                try {
                    ids = JSON.parseArray(jsonArray, int.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ids = new ArrayList<>();
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                for (LocalNotifyEntity notice : localnotices) {
                    boolean needAdd = true;
                    for (Integer data : ids) {
                        if (data == notice.getId()) {
                            needAdd = false;
                        }
                    }
                    if (needAdd) {
                        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                        JobInfo.Builder builder = new JobInfo.Builder(notice.getId(), new ComponentName(context.getPackageName(), JobSchedulerService.class.getName()));
                        // Persisted jobs survive a reboot, which the platform allows only when the
                        // app holds RECEIVE_BOOT_COMPLETED.
                        builder.setPersisted(true);
                        // Delay from now until the notice time; for a notice one hour ahead this
                        // is 3,600,000 ms, and the deadline below becomes 3,660,000 ms.
                        long triggerAtMillis = notice.getTime() - System.currentTimeMillis();

                        // Notices whose time has already passed are skipped and not recorded, so
                        // they are looked at again on the next config.
                        if (triggerAtMillis > 0) {
                            builder.setMinimumLatency(triggerAtMillis);
                            builder.setOverrideDeadline(triggerAtMillis + 60000);
                            PersistableBundle persistableBundle = new PersistableBundle();
                            persistableBundle.putInt("", notice.getId());
                            persistableBundle.putString("title", notice.getTitle());
                            persistableBundle.putString("content", notice.getContent());
                            persistableBundle.putString("link", notice.getLink());
                            persistableBundle.putLong("begin", notice.getDepends_begin());
                            persistableBundle.putLong("end", notice.getDepends_end());
                            persistableBundle.putString("type", notice.getDepends_type());
                            builder.setExtras(persistableBundle);
                            int result;
                            try {
                                AppService.startReportPushPoint(context, "SETTING_UP", notice.getLink(), String.valueOf(notice.getId()), 2);
                                result = jobScheduler.schedule(builder.build());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An exception while scheduling stops the loop for the remaining
                                // notices; ids added before it are still saved below.
                                break;
                            }
                            // RESULT_FAILURE returns at once without saving the id list, so ids
                            // scheduled earlier in this pass are not recorded and are looked at
                            // again on the next config.
                            if (result == JobScheduler.RESULT_FAILURE) {
                                return;
                            }
                            ids.add(notice.getId());
                        }
                    }
                }
            } else {
                for (LocalNotifyEntity notice : localnotices) {
                    boolean needAdd = true;
                    for (Integer data : ids) {
                        if (data == notice.getId()) {
                            needAdd = false;
                        }
                    }

                    if (needAdd) {
                        Intent intent = new Intent(context, LocalNotifyService.class);
                        // The action includes the id, and the request code equals the id, so each
                        // notice gets its own PendingIntent. FLAG_CANCEL_CURRENT replaces an
                        // earlier one for the same id.
                        intent.setAction("show_notify" + notice.getId());
                        try {
                            intent.putExtra("data", JSON.toJSONString(notice));
                            int requestCode = notice.getId();
                            PendingIntent pi = PendingIntent.getService(context,
                                    requestCode,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            // AlarmManager fires an alarm whose time has already passed right
                            // away, so on these versions past notices are shown at once rather
                            // than skipped.
                            manager.set(AlarmManager.RTC_WAKEUP, notice.getTime(), pi);
                            AppService.startReportPushPoint(context, "SETTING_UP", notice.getLink(), String.valueOf(notice.getId()), 2);
                            ids.add(notice.getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // A serialization failure stores an empty string, which the next call treats as an
            // empty id list.
            String resultStr = "";
            try {
                resultStr = JSON.toJSONString(ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppSharePreferences.setScheduledNotifyIds(context, resultStr);
        }
    }

    /**
     * Follows the group when model.following is false and unfollows it when true. A response sets
     * the model from the server's isFollow and posts CoterieFollowEvent with type 1 for follow or
     * 2 for unfollow; a null response or an error posts type 5 with failure text.
     */
    private void toggleCoterieFollow(final Context context, final CoterieModel model) {
        String url = AppGlobals.ApiUrls.bkbApiHost + "/users/" + (!model.following ? "follow_group" : "unfollow_group") + "/" + model.id;

        GsonRequest<FollowEntity> request = new GsonRequest<FollowEntity>(url, FollowEntity.class, AppUtils.getRequestHeaders(context), new Response.Listener<FollowEntity>() {
            @Override
            public void onResponse(FollowEntity response) {
                handleResponse(response);
            }

            private void handleResponse(FollowEntity response) {
                if (response != null) {
                    int type = response.isFollow() ? 1 : 2;
                    model.setFollowing(response.isFollow());
                    EventBus.getDefault().post(new CoterieFollowEvent(type, model, true, null));
                } else {
                    EventBus.getDefault().post(new CoterieFollowEvent(5, model, false, context.getString(R.string.request_fail)));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.parseError(error);
                String message = context.getString(R.string.request_fail);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    message = entity.getMessage();
                }
                EventBus.getDefault().post(new CoterieFollowEvent(5, model, false, message));
            }
        });
        HttpTools.getInstance().add(request);
    }

    /**
     * Downloads a plugin named by "name" into the plugin directory; only names
     * DownloadUtil.getPluginModel recognizes are fetched. Success clears the downloading flag,
     * stores the plugin version under its package name and installs it. Progress updates one
     * notification.
     */
    private void downloadPlugin(final Context context, final String url, final String name, final boolean show) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final String pluginDir = StorageUtils.getPluginDir(context);
        final String savePath = pluginDir + "/" + name;
        // Rejects any name whose canonical save path falls outside the plugin directory, such as
        // "../x.apk"; nothing is downloaded and no prompt is shown.
        if (!isInsideDir(pluginDir, savePath)) {
            return;
        }
        final PluginModel model = DownloadUtil.getPluginModel(name);
        if (null != model) {
            DownloadUtil.getInstance().download(url, savePath, new DownloadUtil.DownloadCallback() {
                @Override
                public void onDownloadSuccess(okhttp3.Call call, okhttp3.Response response) {
                    AppSharePreferences.setPluginDownloadStatus(context, model.getPackagename(), false);
                    AppSharePreferences.setPrefString(context, model.getPackagename(), model.getVersion());
                    installPlugin(savePath, model.getPackagename(), show);
                }

                @Override
                public void onDownloadFailed(okhttp3.Call call, Exception e) {
                    PromptUtils.showPrompt(context, context.getString(R.string.download_fail_please_retry));
                    AppSharePreferences.setPluginDownloadStatus(context, model.getPackagename(), false);
                }

                @Override
                public void onDownloading(int progress) {
                    // The "0" pattern prints the whole number, so progress 42 shows "42%", and 100
                    // shows the completion text instead.
                    final DecimalFormat df = new DecimalFormat("0");
                    Context context_ = context;
                    Intent intent = new Intent(context, MainActivity.class);
                    PendingIntent.getActivity(context_, 0, intent, 0);
                    Notification n = new Notification.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker(context.getString(R.string.download_plugin_now))
                            .setContentTitle(context.getString(R.string.download_plugin_title))
                            .setContentText(progress == 100 ?
                                    context.getString(R.string.download_complete)
                                    : df.format(progress) + "%")
                            .getNotification();
                    // Every update uses notification id 0, so each one replaces the last;
                    // FLAG_AUTO_CANCEL removes it when tapped.
                    n.flags |= Notification.FLAG_AUTO_CANCEL;
                    if (null != notificationManager) {
                        notificationManager.notify(0, n);
                    }
                }
            });
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the comparison. The
     * base gets a trailing separator so a sibling such as "/data/plugins2/x" does not match the
     * base "/data/plugins". A resolution error returns false.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(String.valueOf(dir)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the install on a new thread that prepares its own Looper, so code inside launchAppStub
     * can create Handlers; Looper.loop() keeps the thread alive until that Looper is quit.
     */
    private void installPlugin(final String path, final String name, final boolean show) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                Looper.prepare();
                PackageUtils.launchAppStub(AppCore.getApplication(), path, name, show);
                Looper.loop();
            }
        };
        thread.start();
    }

    /**
     * Exchanges the OAuth authorization code for an access token with a plain GET; the code is
     * appended to the query unencoded. A parsed response posts WeChatTokenEvent with the token,
     * expiry and openid; a null result posts nothing, and an error shows a prompt.
     */
    private void requestWeChatToken(final Context context, String code) {
        String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + "YOUR_WECHAT_APP_ID"
                + "&secret="
                + "YOUR_WECHAT_APP_SECRET"
                + "&code="
                + code
                + "&grant_type=authorization_code";
        GsonRequest<WeiChatAccessTokenEntity> request = new GsonRequest<WeiChatAccessTokenEntity>(urlString,
                WeiChatAccessTokenEntity.class, null, new Response.Listener<WeiChatAccessTokenEntity>() {
            @Override
            public void onResponse(WeiChatAccessTokenEntity response) {
                handleResponse(response);
            }

            public void handleResponse(WeiChatAccessTokenEntity response) {
                if (response != null) {
                    EventBus.getDefault().post(new WeChatTokenEvent(response.getAccess_token(), response.getExpires_in(), response.getOpenid()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtils.showPrompt(context, context.getString(R.string.wechat_error));
            }
        });
        HttpTools.getInstance().add(request);
    }

    /**
     * Does nothing unless a user is logged in locally. When the server reports the session as
     * ended, the user is logged out and the analytics user id is cleared; otherwise the returned
     * user refreshes the local database, preferences and analytics id, and several events are
     * posted.
     */
    public void checkLogin(final Context context) {
        if (AppUtils.isLoggedIn(context)) {
            StringRequest request = new StringRequest(0, AppGlobals.ApiUrls.bkbApiHost + "/v2/user/is_login", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    handleResponse(s);
                }

                public void handleResponse(String response) {
                    try {
                        UserCheckEntity data = JSON.parseObject(response, UserCheckEntity.class);
                        // logined false wins over any user payload; a null parse result or a
                        // missing user changes nothing.
                        if (null != data && !data.logined) {
                            UserCenter.getInstance().logout(UserCenter.getInstance().getCurrentUser());
                            GrowingIO.getInstance().clearUserId();
                        } else if (null != data && data.user != null) {

                            UserEntity user = data.getUser();

                            UserDbHelper.updateUser(context, user);

                            GrowingIO.getInstance().setUserId(String.valueOf(user.getId()));

                            EventBus.getDefault().post(new UserCheckHolder(data));
                            AppSharePreferences.setMajorTeam(context, user.getHometeam());

                            AppSharePreferences.setFollowFlag(context, user.isFollow_flag());
                            // Non-members get empty background and title values, so earlier member
                            // images are cleared.
                            AppSharePreferences.setMemberBg(context, user.is_member ? user.getMember_bg_url() : "");
                            AppSharePreferences.setMemberTitle(context, user.is_member ? user.getMember_team_url() : "");
                            AppSharePreferences.putString("user_is_admin", user.is_admin ? "1" : "0");
                            AppSharePreferences.putString("user_encrypt_id", user.getEncrypt_id());
                            // The world cup home team's icon is copied from its avatar before the
                            // object is stored.
                            if (user.getWorldcup_hometeam() != null) {
                                user.getWorldcup_hometeam().icon = user.getWorldcup_hometeam().avatar;
                            }
                            AppSharePreferences.putObject("worldcup_hometeam", user.getWorldcup_hometeam());
                            EventBus.getDefault().post(new TeamHolder(user.getHometeam()));
                            // FlagPair is posted only when the follow flag is true, so listeners
                            // see no event when it turns false.
                            if (user.isFollow_flag()) {
                                EventBus.getDefault().post(new FlagPair(user.isFollow_flag()));
                            }
                            if (user.getNotify() != null) {
                                EventBus.getDefault().post(new NotifyHolder(user.getNotify()));
                                UserNotificationModel model = UserNotificationStore.getNotification();
                                // Uses the stored notification settings, not the notify payload
                                // just received. Push is closed only when the stored model exists,
                                // isNotice() is false, and both device checks are false; every
                                // other case opens push.
                                if (null != model && !model.isNotice() && !DeviceUtils.keepsPushOpen() && !DeviceUtils.ignoresPushSetting()) {
                                    AppService.closePush(context);
                                } else {
                                    AppServiceStarter.startOpenPush(context);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            request.addHeaders(AppUtils.getRequestHeaders(context));
            request.setShouldCache(false);
            request.addHeader("lang", context.getString(R.string.lang));
            HttpTools.getInstance().add(request);
        }
    }

    /**
     * Compares the device API level against the entity's OS limit. Prefixes ">=", "<=" and "="
     * select the comparison, and a null entity, an empty limit or any other prefix returns false.
     * The two-character prefixes are tested before "=", so they never fall through to equality.
     */
    private boolean isOsVersionAllowed(UpdateEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getOs_version_limit())) {
            String os_version_limit = entity.getOs_version_limit();
            int version_coe = -1;
            Logger2.log("TAG", "version_coe = " + android.os.Build.VERSION.SDK_INT);
            if (os_version_limit.startsWith(">=")) {
                version_coe = parseVersionNumber(os_version_limit, "");
                if (android.os.Build.VERSION.SDK_INT >= version_coe) {
                    return true;
                }
            } else if (os_version_limit.startsWith("<=")) {
                version_coe = parseVersionNumber(os_version_limit, "");
                if (android.os.Build.VERSION.SDK_INT <= version_coe) {
                    return true;
                }
            } else if (os_version_limit.startsWith("=")) {
                version_coe = parseVersionNumber(os_version_limit, "");
                if (android.os.Build.VERSION.SDK_INT == version_coe) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares AppGlobals.AppInfo.cacheMode against a limit with a ">", "<" or "=" prefix; an
     * empty limit or any other prefix returns false. A ">=" or "<=" limit matches the ">" or "<"
     * branch.
     */
    private boolean isAppVersionAllowed(String os_version_limit) {
        if (TextUtils.isEmpty(os_version_limit)) {
            return false;
        }
        int version_coe = -1;
        Logger2.log("TAG", "r_version = " + os_version_limit);
        if (os_version_limit.startsWith(">")) {
            version_coe = parseVersionNumber(os_version_limit, "");
            if (AppGlobals.AppInfo.cacheMode > version_coe) {
                return true;
            }
        } else if (os_version_limit.startsWith("<")) {
            version_coe = parseVersionNumber(os_version_limit, "");
            if (AppGlobals.AppInfo.cacheMode < version_coe) {
                return true;
            }
        } else if (os_version_limit.startsWith("=")) {
            version_coe = parseVersionNumber(os_version_limit, "");
            if (AppGlobals.AppInfo.cacheMode == version_coe) {
                return true;
            }
        }

        return false;
    }

    /**
     * Splits the limit with operate as a regular expression and parses the second piece as an int;
     * fewer than two pieces or a non-numeric piece returns -1.
     */
    private int parseVersionNumber(String limit, String operate) {
        try {
            String[] versions = limit.split(operate);
            if (versions.length > 1) {
                return Integer.parseInt(versions[1]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Sets patchDirectory to "<external cache>/tpatch/" and creates that single folder when
     * missing. With no Context or no external cache directory, the field keeps its previous value,
     * which is null on first use.
     */
    private void ensurePatchDirectory(Context context) {
        if (context == null) return;
        if (context.getExternalCacheDir() == null) return;

        patchDirectory = context.getExternalCacheDir().getAbsolutePath() + "/tpatch/";
        File file = new File(patchDirectory);
        try {
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the patch to "<patchDirectory><currentMillis>.apk" and passes that file with its
     * expected MD5 to TinkerManager.handleUpgradePatch on success. Both callbacks also reset
     * downloadingTemplateUrl, the field downloadNewsTemplate uses to skip a duplicate download.
     */
    private void downloadHotFixPatch(Context context, final UpdateEntity entity) {
        ensurePatchDirectory(context);
        if (patchDirectory == null) return;
        patchFilePath = patchDirectory.concat(String.valueOf(System.currentTimeMillis())).concat(".apk");
        TinkerLog.d("", "downloadPatch>>> mFilePatch = " + patchFilePath);
        DownloadUtil.getInstance().download(entity.getHot_fix_url(), patchFilePath, new DownloadUtil.DownloadCallback() {
            @Override
            public void onDownloadSuccess(okhttp3.Call call, okhttp3.Response response) {
                downloadingTemplateUrl = null;
                TinkerLog.d("", "downloadPatch>>> onDownloadSuccess");
                TinkerManager.handleUpgradePatch(patchFilePath, entity.getFile_md5());
            }

            @Override
            public void onDownloadFailed(okhttp3.Call call, Exception e) {
                downloadingTemplateUrl = null;
                TinkerLog.d("", "downloadPatch>> onDownloadFailed " + e.toString());
            }
        });

    }

    /**
     * Fetches upgrade info and picks one outcome: a full-update screen, an "already newest" prompt
     * for a user-started check, or a hot-fix download. Every result path, including a missing
     * package info, first calls loadAdsOrRedPacket, so home ads load after the check. Installed
     * versionCode comes from PackageManager.
     */
    private void checkAppUpdate(final Context context, final boolean alert) {
        TinkerLog.d("", "downloadPatch>> checkVersion ");
        PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);

            GsonRequest<UpdateEntity> request = new GsonRequest<UpdateEntity>(AppGlobals.ApiUrls.bkbApiHost + "/upgrade?platform=android&is_sem=0", UpdateEntity.class,
                    AppUtils.getRequestHeaders(context), new Response.Listener<UpdateEntity>() {
                @Override
                public void onResponse(UpdateEntity response) {
                    handleResponse(response);
                }

                public void handleResponse(UpdateEntity response) {

                    loadAdsOrRedPacket(context);
                    if (null != response && null != response.getHot_fix()) {
                        TinkerLog.d("", "downloadPatch>> onResponse " + response.getHot_fix().toString());
                        TinkerLog.d("", "downloadPatch>> sp " + AppSharePreferences.getString("hot_fix_md5", null));
                    }
                    // An update applies when the server version beats the installed one, isUpdate
                    // is true and either the server asks for an alert or the user started the
                    // check; a matching OS limit also applies on its own.
                    if ((response != null && response.getVersion() > info.versionCode && response.isUpdate() && (response.isAlert() || alert))//检查最新版本
                            || isOsVersionAllowed(response)) { //检查 OS 版本是否符合更新要求
                        TinkerLog.d("", "downloadPatch>> onResponse3 ");
                        SharedPreferences sp = AppSharePreferences.getPrefs(context);
                        long currentTime = System.currentTimeMillis();
                        long interval = sp.getLong("check_version_timestamp", 0);
                        // A check the user did not start, with no OS limit, is silenced when the
                        // last prompt falls within alert_time hours. For example, "24" gives a
                        // window of 86,400,000 ms, so a prompt 10 hours ago suppresses this one. A
                        // value of 0 never silences.
                        if (currentTime - interval < StringUtils.toIntOrZero(response.getAlert_time()) * 3600 * 1000
                                && !alert && TextUtils.isEmpty(response.getOs_version_limit())) {
                            TinkerLog.d("", "downloadPatch>> onResponse4 ");
                            return;
                        }
                        // The prompt time is recorded here, before the download screen opens,
                        // which starts the next throttle window.
                        AppGlobals.isFirstLaunch = true;
                        AppSharePreferences.getPrefs(context).edit().putInt("newest_version_code", response.getVersion()).apply();
                        EventBus.getDefault().post(new IndexHolder(response.getVersion()));
                        AppSharePreferences.getPrefs(context).edit().putLong("check_version_timestamp", System.currentTimeMillis()).apply();
                        DownloadModel downloadModel = new DownloadModel();
                        downloadModel.is_upgrade_apk = true;
                        downloadModel.setDesc(response.getDesc());
                        downloadModel.setTitle(context.getString(R.string.app_version_upgrade_title) + (TextUtils.isEmpty(response.getVersion_display()) ? "" : " (" + response.getVersion_display() + ")"));
                        downloadModel.setUpgrade(true);
                        downloadModel.setNotificationTitle(context.getString(R.string.app_version_upgrade_title));
                        downloadModel.setNotificationDesc(context.getString(R.string.app_version_upgrade_notif_desc));
                        downloadModel.setFilename(response.getVersion() + ".apk");
                        downloadModel.setUrl(response.getUrl());

                        Intent intent = new Intent(context, DownloadActivity.class);
                        // NEW_TASK is needed because the Context may not be an Activity, as when
                        // this runs from a service.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("download_model", downloadModel);
                        // action_open_browser is the inverse of the response's urlType flag.
                        intent.putExtra("action_open_browser", !response.urlType);
                        context.startActivity(intent);
                    } else if (alert) {
                        // The prompt is posted to the main handler because this callback's thread
                        // is not assumed to be the UI thread.
                        CustomTinkerLike.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                PromptUtils.showPrompt(context, context.getString(R.string.app_version_upgrade_allready_new));
                            }
                        });
                    } else if (null != response && response.getHot_fix() != null && !TextUtils.isEmpty(response.getHot_fix().getHot_fix_url()) && !TextUtils.isEmpty(response.getHot_fix().getFile_md5())
                            && isAppVersionAllowed(response.getHot_fix().getVersion_update()) && !response.getHot_fix().getFile_md5().equals(AppSharePreferences.getString("hot_fix_success_md5", null))) {
                        // The MD5 being fetched is stored before the download starts.
                        AppSharePreferences.putString("hot_fix_md5", response.getHot_fix().getFile_md5());
                        downloadHotFixPatch(context, response.getHot_fix());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(final VolleyError error) {
                    TinkerLog.d("", "downloadPatch>> onErrorResponse error " + error);
                    loadAdsOrRedPacket(context);
                    if (alert) {
                        CustomTinkerLike.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A server message replaces the generic failure text only when the
                                // parsed error has a non-zero code and a non-empty message.
                                ErrorEntity entity = AppUtils.parseError(error);
                                String message = context.getString(R.string.app_version_upgrade_failed);
                                if (entity != null && entity.getErrCode() != 0 && !TextUtils.isEmpty(entity.getMessage())) {
                                    message = entity.getMessage();
                                }
                                PromptUtils.showPrompt(context, message);
                            }
                        });
                    }
                }
            });
            HttpTools.getInstance().add(request);
        } catch (PackageManager.NameNotFoundException e) {
            loadAdsOrRedPacket(context);
            e.printStackTrace();
        }
    }

    /**
     * Fetches unread counts and stores their sum, posting the raw response in a NotifyHolder. The
     * refresh flag is cleared on success and on error, so another request can be made either way.
     */
    private void requestNotifyCount(final Context context) {
        GsonRequest<NotifyEntity> request = new GsonRequest<NotifyEntity>(AppGlobals.ApiUrls.bkbApiHost + "/users/notify", NotifyEntity.class,
                AppUtils.getRequestHeaders(context), new Response.Listener<NotifyEntity>() {

            @Override
            public void onResponse(NotifyEntity response) {
                handleResponse(response);
            }

            public void handleResponse(NotifyEntity response) {
                AppSharePreferences.setNotifyRefresh(context, false);
                if (response != null) {
                    // The string counts are converted with toIntOrZero, and the sum is cast to
                    // int. For example, follow 2, mention "3", quote "0", message 1 and up "4"
                    // give a total of 10.
                    int count = (int) (response.getFollow()
                            + StringUtils.toIntOrZero(response.getMention())
                            + StringUtils.toIntOrZero(response.getQuote())
                            + response.getMessage()
                            + StringUtils.toIntOrZero(response.getUp()));
                    AppSharePreferences.setNotifyCount(context, count);
                    EventBus.getDefault().post(new NotifyHolder(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppSharePreferences.setNotifyRefresh(context, false);
            }
        });
        HttpTools.getInstance().add(request);
    }

    /**
     * Registers the push registration id with the server. It is skipped when the stored register
     * id and channel both equal the current ones. The id and channel are stored only after a
     * response, so a failed upload keeps the old values.
     */
    private void registerPushDevice(final Context context, final String registerId, int platformType) {
        Logger2.log("", "registerId:" + registerId);

        String deviceId = AppSharePreferences.getRegisterId(context);
        String channel = AppSharePreferences.getRegisteredChannel(context);
        final String userChannel = UserNavigator.getChannel(context);

        // Skips only when both stored values are present and equal; a changed channel alone forces
        // a new registration.
        if (!TextUtils.isEmpty(deviceId) && deviceId.equals(registerId) && !TextUtils.isEmpty(channel) && channel.equals(userChannel)) {
            return;
        }

        final StringRequest request = new StringRequest(1, AppGlobals.ApiUrls.bkbApiHost + "/device/registration", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(String response) {
                AppSharePreferences.setDeviceId(context, registerId);
                AppSharePreferences.setChannel(context, userChannel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.logObject("", "registerDevice onErrorResponse:" + error);
            }
        });
        String platform;
        // platformType 1 selects an xmpush platform name and any other value a jpush one.
        if ("google".equals("news")) {
            if (platformType == 1) {
                platform = "xmpush_Android_google";
            } else {
                platform = "jpush_google";
            }
        } else {
            if (platformType == 1) {
                platform = "xmpush_Android";
            } else {
                platform = "jpush";
            }
        }

        Logger2.logObject("jpush", "JPush id start upload: " + registerId + ", " + platform);

        final String finalPlatform = platform;
        // With no stored user agent, a WebView is created on the main thread to read its user
        // agent string. The agent is stored before the headers are built there, so
        // getRequestHeaders runs after the value exists.
        if (TextUtils.isEmpty(AppSharePreferences.getUserAgent64(context))) {
            CustomTinkerLike.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        WebView webView = new WebView(context);
                        AppSharePreferences.setUserAgent64(context, webView.getSettings().getUserAgentString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    Map<String, String> header = AppUtils.getRequestHeaders(context);
                    header.put("lang", context.getString(R.string.lang));
                    request.addHeaders(header);
                    Map<String, String> param = new HashMap<>();
                    param.put("registration_id", registerId);
                    param.put("channel", userChannel);
                    param.put("platform", finalPlatform);
                    request.setParams(param);
                    request.setShouldCache(false);
                    HttpTools.getInstance().add(request);
                }
            });
        } else {
            Map<String, String> header = AppUtils.getRequestHeaders(context);
            header.put("lang", context.getString(R.string.lang));
            request.addHeaders(header);
            Map<String, String> param = new HashMap<>();
            param.put("registration_id", registerId);
            param.put("channel", userChannel);
            param.put("platform", platform);
            request.setParams(param);
            request.setShouldCache(false);
            HttpTools.getInstance().add(request);
        }
    }

    /**
     * The request is cacheable and low priority, and its response is only logged, so its effect is
     * a cached copy of the article in HttpTools.
     */
    private void requestNewsDetail(final String newsId) {
        StringRequest request = new StringRequest(AppGlobals.ApiUrls.bkbApiHost + "/v2/article/detail/" + newsId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            public void handleResponse(String response) {
                Logger2.log("", "requestNewsDetail onResponse" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger2.log("", "requestNewsDetail onErrorResponse" + error);
            }
        });
        request.addHeaders(AppUtils.getRequestHeaders(AppCore.getApplication()));
        request.setShouldCache(true);
        request.setPriority(Request.Priority.LOW);
        HttpTools.getInstance().add(request);
    }

    /**
     * Deletes the extracted template folder and resets the stored path, the file list (to "[]")
     * and the static template fields. With no stored path it returns at once and leaves the file
     * list and static fields untouched.
     */
    private void clearNewsTemplateCache(Context context) {
        String cachePath = AppSharePreferences.getNewsTemplatePath(context);
        if (!TextUtils.isEmpty(cachePath)) {
            File file = new File(cachePath);
            if (file.exists() && file.isDirectory()) {
                StorageUtils.deleteDir(file.getAbsolutePath());
            }
        } else {
            return;
        }
        AppSharePreferences.setNewsTemplatePath(context, "");
        AppSharePreferences.setNewsTemplateFiles(context, "[]");
        AppConstants.templatePath = null;
        AppConstants.templateFiles = null;
    }

    /**
     * Downloads the template from the stored URL, unless the URL is empty or a download of that
     * same URL is already in flight. The zip is unpacked into a new timestamped folder under
     * "<download>/news/", and that folder's file names and path go to preferences and
     * AppConstants.
     */
    private void downloadNewsTemplate() {
        String url = AppSharePreferences.getNewsTemplateUrl(AppCore.getApplication());
        if (!TextUtils.isEmpty(url) && !url.equals(downloadingTemplateUrl)) {
            final String path = StorageUtils.getDownloadDir(AppCore.getApplication()) + "/news/";
            if (!TextUtils.isEmpty(path)) {
                File saveFile = new File(path);
                if (!saveFile.exists()) {
                    saveFile.mkdirs();
                } else if (saveFile.isFile()) {
                    saveFile.delete();
                    saveFile.mkdirs();
                }

                final File templateFile = new File(saveFile.getAbsolutePath() + "/template.dqd");
                templateFile.deleteOnExit();
                // Set before the download starts so another call for the same URL returns early;
                // both callbacks reset it.
                downloadingTemplateUrl = url;
                DownloadUtil.getInstance().download(url, templateFile.getAbsolutePath(), new DownloadUtil.DownloadCallback() {
                    @Override
                    public void onDownloadSuccess(okhttp3.Call call, okhttp3.Response response) {
                        downloadingTemplateUrl = null;
                        Logger2.log("", "downloadNewsTemplate onDownloadSuccess");
                        String parentFolder = null;
                        try {
                            // The current time in milliseconds names the extraction folder, so
                            // each download unpacks into its own folder.
                            parentFolder = StorageUtils.unzip(templateFile.getAbsolutePath(), path, String.valueOf(System.currentTimeMillis())) + "/";
                            if (!TextUtils.isEmpty(parentFolder)) {
                                List<String> imgs = StorageUtils.listFileNames(parentFolder);
                                String cache = JSON.toJSONString(imgs);
                                AppSharePreferences.setNewsTemplateFiles(AppCore.getApplication(), cache);
                                AppSharePreferences.setNewsTemplatePath(AppCore.getApplication(), parentFolder);
                                AppConstants.templateFiles = imgs;
                                AppConstants.templatePath = parentFolder;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDownloadFailed(okhttp3.Call call, Exception e) {
                        downloadingTemplateUrl = null;
                        Logger2.log("", "downloadNewsTemplate onDownloadFailed");
                    }
                });
            }
        }
    }

    /**
     * Splits templates by type: 0 goes to item templates and 1 to hot-comment templates, and other
     * types are ignored. The first entry per news id wins; for example, [(5,0,"a"), (5,0,"b"),
     * (5,1,"c")] gives items {5:"a"} and hot comments {5:"c"}. Empty maps are not saved.
     */
    private void cacheNewsTemplates(Context context, ArrayList<NewsIdTemplateModel> templates) {
        if (templates != null && !templates.isEmpty()) {
            Map<Long, String> item = new HashMap<>();
            Map<Long, String> hotComment = new HashMap<>();
            for (NewsIdTemplateModel model : templates) {
                if (model.type == 0 && !item.containsKey(model.newsId)) {
                    item.put(model.newsId, model.template);
                } else if (model.type == 1 && !hotComment.containsKey(model.newsId)) {
                    hotComment.put(model.newsId, model.template);
                }
            }
            if (!item.isEmpty()) {
                NewsTemplateStore.saveItemTemplates(context, item);
            }
            if (!hotComment.isEmpty()) {
                NewsTemplateStore.saveHotCommentTemplates(context, hotComment);
            }
        }
    }

}
