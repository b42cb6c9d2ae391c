/*
 * Shows a thread-list header for a circle: its title, thumbnail and slogan, plus a follow button
 * whose click follows at once or asks before unfollowing. setupView stores the model in mHeadInfo
 * before attaching mFollowListener, so the listener always finds a non-null model.
 * updateFollowText repaints the button only; the listener still branches on mHeadInfo.following,
 * which that method leaves unchanged.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.AppCore;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.group.R;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.usercenter.ui.LoginActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

public class ThreadListNormalHeadView extends BaseThreadListHeadView {

    private SimpleDraweeView mThreadIco;
    private TextView mThreadName;
    private TextView mFollowBtn;
    private TextView mSlogan;

    /**
     * Model from the last non-null setupView call. The follow listener reads its following flag
     * and title.
     */
    private CoterieModel mHeadInfo;

    public ThreadListNormalHeadView(Context context) {
        this(context, null);
    }

    public ThreadListNormalHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreadListNormalHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThreadIco = findViewById(R.id.thread_ico);
        mThreadName = findViewById(R.id.thread_name);
        mFollowBtn = findViewById(R.id.follow_btn);
        mSlogan = findViewById(R.id.thread_slogan);
    }

    @Override
    public void setupView(CoterieModel headInfo) {
        // The base class gets the model even when it is null; only the fields below are skipped
        // for null.
        super.setupView(headInfo);
        if (headInfo != null) {
            this.mHeadInfo = headInfo;
            if (headInfo.getTitle() != null) {
                mThreadName.setText(headInfo.getTitle());
            } else {
                mThreadName.setText("");
            }
            // The button text follows the model's following flag as it is at setup time.
            AppUtils.setupFollowButton(mContext, mFollowBtn, headInfo.following);
            mFollowBtn.setOnClickListener(mFollowListener);

            if (!TextUtils.isEmpty(headInfo.getThumb())) {
                mThreadIco.setImageURI(AppUtils.parseImageUri(headInfo.getThumb()));
            } else {
                mThreadIco.setImageResource(R.drawable.ic_launcher);
            }

            if (!TextUtils.isEmpty(headInfo.getSlogan())) {
                mSlogan.setText(headInfo.getSlogan());
            } else {
                mSlogan.setText("");
            }
        }
    }

    public void updateFollowText(boolean following) {
        AppUtils.setupFollowButton(mContext, mFollowBtn, following);
    }

    /**
     * Every path out of onClick calls onClickEventExit, including the early return for a
     * signed-out user, so enter and exit stay paired.
     */
    private OnClickListener mFollowListener = new OnClickListener() {
        @Override
        @Instrumented
        public void onClick(final View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            // No cached user means the login screen opens and no follow request is sent.
            if (UserDbHelper.getCachedUser(mContext) == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Unfollowing waits for confirmation, while following starts the same service call at
            // once. Each branch logs its own analytics event.
            if (mHeadInfo.following) {
                NewConfirmDialog dialog = new NewConfirmDialog(mContext, new NewConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        AppServiceStarter.startCoterieCategoryFollow(mContext, mHeadInfo);
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                });
                dialog.show();
                // The content is set after show(). The prompt is the unfollow string followed by
                // the circle's title and a question mark.
                dialog.setContent(mContext.getString(R.string.unfollow_somebody) + mHeadInfo.title + "?");
                MobclickAgent.onEvent(AppCore.getApplication(), "circle_unfollow_allclick");
            } else {
                AppServiceStarter.startCoterieCategoryFollow(mContext, mHeadInfo);
                MobclickAgent.onEvent(AppCore.getApplication(), "circle_follow_allclick");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
