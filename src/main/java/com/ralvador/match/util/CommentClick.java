/*
 * Handles taps on a comment's quick-action menu. Action ids 1 to 7 are forwarded to the registered
 * OnItemClickListener with the comment id, the action id, a numeric third argument and a login
 * flag. Reply, like, report and share are also sent to the event tracker. A comment whose id is
 * "0" is blocked with a toast before anything runs. If no listener is set, tracking and login
 * navigation still happen but nothing is forwarded.
 */
package com.ralvador.match.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.AppCore;
import com.ralvador.match.R;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.ReportBuilder;
import com.alvoro.kit.QuickAction;
import com.umeng.analytics.MobclickAgent;

public class CommentClick implements QuickAction.OnActionItemClickListener {

    private Activity activity;

    private CommentEntity commentEntity;

    private String pageName;

    private String articleId;

    /**
     * Passed to the login route as msg_refer when a logged-out user taps reply.
     */
    private String referrer;

    public CommentClick(Activity mactivity, CommentEntity mcommentEntity, String mpageName, String marticleId, String mreferrer) {
        activity = mactivity;
        commentEntity = mcommentEntity;
        pageName = mpageName;
        articleId = marticleId;
        referrer = mreferrer;
    }

    @Override
    public void onItemClick(QuickAction source, int pos, int actionId) {
        // Checked first so placeholder comments get no tracking, navigation or callback.
        if (isStale()) {
            return;
        }
        switch (actionId) {
            // Ids outside 1 to 7 fall through the switch and do nothing.
            case 1:
                // A logged-out reply opens the login route without jumping on success, tracks the
                // reply and forwards with isForAuth false. A logged-in reply forwards with true
                // and is not tracked.
                if (!AppUtils.isLogin(activity)) {
                    ARouter.getInstance().build("/BnUserCenter/Login")
                            .withBoolean("jump_when_success", false)
                            .withString("msg_refer", referrer)
                            .navigation();
                    EventTracker.track(ReportBuilder.from(activity).build(), "community_click", pageName, "reply", articleId + "", pos + "", commentEntity.getId());
                    if (itemClickListener != null) {
                        // The third argument is 5 for reply and report and 0 for every other
                        // action; the listener decides what it means.
                        itemClickListener.itemClick(commentEntity.getId(), 1, 5, false);
                    }
                } else {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(commentEntity.getId(), 1, 5, true);
                    }
                }
                break;
            case 2:
                EventTracker.track(ReportBuilder.from(activity).build(), "community_click", pageName, "like", articleId + "", pos + "", commentEntity.getId());
                if (itemClickListener != null) {
                    itemClickListener.itemClick(commentEntity.getId(), 2, 0, false);
                }
                break;
            case 3:
                // Report is the only action recorded both as an analytics SDK event and through
                // the event tracker.
                MobclickAgent.onEvent(AppCore.getContext(), "article_comment_report_click");
                EventTracker.track(ReportBuilder.from(activity).build(), "community_click", pageName, "report", articleId + "", pos + "", commentEntity.getId());
                if (itemClickListener != null) {
                    itemClickListener.itemClick(commentEntity.getId(), 3, 5, false);
                }
                break;
            case 4:
                EventTracker.track(ReportBuilder.from(activity).build(), "community_click", pageName, "share", articleId + "", pos + "", commentEntity.getId());
                if (itemClickListener != null) {
                    itemClickListener.itemClick(commentEntity.getId(), 4, 0, false);
                }
                break;
            case 5:
                if (itemClickListener != null) {
                    itemClickListener.itemClick(commentEntity.getId(), 5, 0, false);
                }
                break;
            case 6:
                if (itemClickListener != null) {
                    itemClickListener.itemClick(commentEntity.getId(), 6, 0, false);
                }
                break;
            case 7:
                if (itemClickListener != null) {
                    itemClickListener.itemClick(commentEntity.getId(), 7, 0, false);
                }
                break;
        }
    }


    private boolean isStale() {
        // An id of exactly "0" marks the comment as stale and shows the operate_after_refresh
        // message. The isEmpty check guards against a null id before equals is called.
        if (!TextUtils.isEmpty(commentEntity.getId()) && commentEntity.getId().equals(String.valueOf("0"))) {
            ToastUtils.showToast(activity, activity.getString(R.string.operate_after_refresh));
            return true;
        }
        return false;
    }

    /**
     * Public, so callers can assign it directly as well as through the setter; it may stay null.
     */
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(String commentId, int actionId, int reportReason, boolean isForAuth);
    }
}
