/*
 * Static helpers that turn UI requests into service work. Most of them build an intent for
 * AppService with a fixed action and optional extras, then start it, so the work runs in that
 * service. A few skip the service and only reset stored preference flags or show a toast.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ralvador.core.service.AppService;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.util.AppSharePreferences;

/**
 * 把关注、分享、推送、版本检查等工作交给后台服务 {@link AppService} 执行
 * （对应的 action 由 ServiceActionHandler 登记）。
 */
public class FollowHelper {

    private static void startAction(Context context, String action, Intent extras) {
        // Reuses the extras intent when one is given and sets its target class and action on it,
        // so callers pass a bare Intent that carries only extras.
        Intent intent = extras != null ? extras : new Intent();
        intent.setClass(context, AppService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /** 刷新登录用户资料和未读数。 */
    public static void setup(Context context, boolean force) {
        // Starts the user-info refresh and then the notification request on every call.
        startAction(context, "com.ralvador.news.service.action.UPDATE_USERINFO", null);
        startAction(context, "REQUEST_NOTIFY", null);
    }

    /** 网页通知用户资料变了，重新获取。 */
    public static void updateFollow(Context context) {
        startAction(context, "com.ralvador.news.service.action.UPDATE_USERINFO", null);
    }

    /** 检查新版本；feedback 为 true 时已是最新也给出提示。 */
    public static void checkVersion(Context context, boolean feedback) {
        startAction(context, "com.ralvador.news.service.action.CHECK_VERSION",
                new Intent().putExtra("newest_version_code_feedback", feedback));
    }

    public static void cleanCache(Context context) {
        startAction(context, "CLEAR_CACHE", null);
    }

    public static void openPush(Context context) {
        startAction(context, "OPEN_PUSH", null);
    }

    /** 保存一次分享记录。 */
    public static void recordShare(Context context, ShareFeedbackModel shareFeedbackModel) {
        startAction(context, "action_platform_share_save", new Intent().putExtra("ShareFeedbackModel", shareFeedbackModel));
    }

    /** 重新拉取关注的球队和标签。 */
    public static void refreshFollowData(Context context) {
        startAction(context, "GET_TAGS", null);
    }

    /** 取消关注（state 为 1 时删除这个关注）。 */
    public static void setFollowState(Context context, String objectId, int state) {
        // Any state other than 1 does nothing. The object id travels in the FOLLOWS extra.
        if (state == 1) {
            startAction(context, "DEAL_FOLLOW", new Intent().putExtra("FOLLOWS", objectId));
        }
    }

    /** 升级后清掉旧的关注列表时间戳，下次重新拉取。 */
    public static void clearFollowData(Context context) {
        AppSharePreferences.clearAllLastModified(context);
    }

    public static void clearFollowState(Context context) {
        AppSharePreferences.setFollowFlag(context, false);
    }

    public static void clearFollowCache(Context context) {
        AppSharePreferences.clearMenuLastModify(context);
    }

    /** 存储空间不足的提示。 */
    public static void showFollowTip(Context context) {
        // Uses the application context, so the toast does not hold on to an activity.
        Toast.makeText(context.getApplicationContext(), "存储空间不足，部分内容可能无法缓存", Toast.LENGTH_LONG).show();
    }
}
