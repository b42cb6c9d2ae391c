/*
 * Asks the background AppService to do one job per static method. Each method builds an explicit
 * Intent for AppService, sets an action string that names the job, adds its arguments as extras
 * and calls startService; nothing is kept between calls and nothing is returned. The action
 * strings and extra keys must match what AppService reads. TYPE, ID and TAG carry different value
 * types depending on the action.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvador.core.service.AppService;
import com.ralvador.news.model.EmojiPackageModel;
import com.ralvador.news.model.EmojiPackagesModel;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.model.gson.CoterieModel;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class AppServiceStarter {

    /**
     * Only starter that catches failures: any exception while starting the service is logged and
     * the caller carries on.
     */
    public static void startUpdateUserInfo(Context context) {
        try {
            Intent intent = new Intent(context, AppService.class);
            intent.setAction("com.ralvador.news.service.action.UPDATE_USERINFO");
            context.startService(intent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Unlike startUpdateUserInfo, any exception thrown by startService here and below reaches the
     * caller.
     */
    public static void startOpenPush(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("OPEN_PUSH");
        context.startService(intent);
    }

    public static void startCheckVersion(Context context, boolean showFeedback) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("com.ralvador.news.service.action.CHECK_VERSION");
        // Stored as a boolean, so the service has to read it with a boolean getter.
        intent.putExtra("newest_version_code_feedback", showFeedback);
        context.startService(intent);
    }

    public static void startShareFeedbackSave(Context context, ShareFeedbackModel shareFeedbackModel) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("action_platform_share_save");
        // The model is put directly as an extra, not wrapped in a Bundle as the subscription
        // starters do.
        intent.putExtra("ShareFeedbackModel", shareFeedbackModel);
        context.startService(intent);
    }

    public static void startUpdateMenus(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("com.ralvador.news.service.action.UPDATE_MENUS");
        context.startService(intent);
    }

    public static void startDnsHijack(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("com.ralvador.news.service.action.ACTION_DNS_HIJACK");
        context.startService(intent);
    }

    public static void startDealMenuEmoji(Context context, EmojiPackageModel emojiPackageModel) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("DEAL_MENU_EMOJI");
        intent.putExtra("EMOJI_PACKAGE_MODE", emojiPackageModel);
        context.startService(intent);
    }

    public static void startDownloadEmojiPackage(Context context, EmojiPackagesModel emojiPackagesModel, String path) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("DEAL_DOWNLOAD_EMOJI_PACKAGE");
        intent.putExtra("EMOJI_PACKAGES_MODE", emojiPackagesModel);
        intent.putExtra("PATH", path);
        context.startService(intent);
    }

    /**
     * The model goes into a nested Bundle under "model", which is stored as the extra "bundle"; a
     * reader fetches the Bundle first, then the parcelable from it.
     */
    public static void startSubscriptionFollow(Context context, NewsSubscriptionListModel newsSubscriptionListModel) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_SUBSCRIPTION_FEED_FOLLOW");
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", newsSubscriptionListModel);
        intent.putExtra("bundle", bundle);
        context.startService(intent);
    }

    /**
     * Same layout as startSubscriptionFollow; only the action differs, so the service tells follow
     * from unfollow by the action alone.
     */
    public static void startSubscriptionUnfollow(Context context, NewsSubscriptionListModel newsSubscriptionListModel) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_SUBSCRIPTION_FEED_UNFOLLOW");
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", newsSubscriptionListModel);
        intent.putExtra("bundle", bundle);
        context.startService(intent);
    }

    /**
     * Reuses the "bundle"/"model" layout with a CoterieModel, so the type stored under "model"
     * depends on the action.
     */
    public static void startCoterieCategoryFollow(Context context, CoterieModel coterieModel) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_COTERIE_CATEGORY_FOLLOW");
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", coterieModel);
        intent.putExtra("bundle", bundle);
        context.startService(intent);
    }

    public static void startClearCache(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("CLEAR_CACHE");
        context.startService(intent);
    }

    /**
     * TYPE is an int here and in startUserSurvey, but a String in startAddTags, startDeleteTag and
     * startRedPackageRain; the reader needs the getter that matches the action.
     */
    public static void startDealFollow(Context context, String follows, int type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("DEAL_FOLLOW");
        intent.putExtra("FOLLOWS", follows);
        intent.putExtra("TYPE", type);
        context.startService(intent);
    }

    public static void startAddTags(Context context, ArrayList<String> tags, String type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ADD_TAGS");
        // TAG holds a list of strings here but a single String in startDeleteTag.
        intent.putExtra("TAG", tags);
        intent.putExtra("TYPE", type);
        context.startService(intent);
    }

    public static void startInitMatchNotification(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_INIT_MATCH_NOTIFICATION");
        context.startService(intent);
    }

    public static void startUserSurvey(Context context, int groupId, int type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_USER_SERVEY");
        // ID is an int group id here but a String match id in startRedPackageRain.
        intent.putExtra("ID", groupId);
        intent.putExtra("TYPE", type);
        context.startService(intent);
    }

    public static void startDeleteTag(Context context, String tag, String type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("DELETE_TAG");
        intent.putExtra("TAG", tag);
        intent.putExtra("TYPE", type);
        context.startService(intent);
    }

    public static void startGetMallConfig(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_GET_MALL_CONFIG");
        context.startService(intent);
    }

    public static void startCacheNewsDetail(Context context, ArrayList<String> newsIds) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_NEWS_DETAIL_CACHE");
        // Stored with the typed string-list method, so it reads back with getStringArrayListExtra.
        intent.putStringArrayListExtra("EXTRA_NEWS_DETAIL_CACHE_IDS", newsIds);
        context.startService(intent);
    }

    public static void startDownloadNewsTemplate(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_NEWS_TEMPLATE_DOWNLOAD");
        context.startService(intent);
    }

    public static void startCacheNewsTemplate(Context context, ArrayList<NewsIdTemplateModel> newsIdTemplateModelArrayList) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_NEWS_TEMPLATE_CACHE");
        // This overload takes only a list of Parcelable items, so NewsIdTemplateModel is
        // Parcelable, and the service reads the list back with getParcelableArrayListExtra.
        intent.putParcelableArrayListExtra("EXTRA_NEWS_TEMPLATE_CACHE", newsIdTemplateModelArrayList);
        context.startService(intent);
    }

    public static void startRedPackageRain(Context context, String matchId, String type) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("ACTION_RED_PACKAGE_RAIN");
        intent.putExtra("ID", matchId);
        intent.putExtra("TYPE", type);
        context.startService(intent);
    }
}
