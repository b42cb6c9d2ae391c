/*
 * Shows a circle's feed in a StrictGroupFragment and lets the user start a post. Two buttons, one
 * in the title area and one at the bottom, open a bottom menu. An item click in that menu opens
 * GroupCreateCommentActivity for that position and closes the menu. The fragment is added only on
 * first creation. Both button listeners are instrumented for click tracking and differ only in
 * class.
 */
package com.ralvador.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvodor.news.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.ralvador.group.fragment.StrictGroupFragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.callback.OnBottomDialogClickListener;
import com.ralvador.news.ui.BottomDialogView;

import me.shaohui.bottomdialog.BottomDialog;

/**
 * 圈子动态列表（circle/feedlist）：id为圈子id，列表由StrictGroupFragment显示，
 * 标题栏和底部的发布按钮弹出发布菜单
 */
public class GroupFansSetActivity extends BaseActivity implements OnBottomDialogClickListener {

    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TAB = "tab";

    /**
     * Kept so the item click can close the menu. Each show replaces it with a new dialog.
     */
    private BottomDialog mBottomDialog;

    public static Intent getIntent(Context context, String id, String title, String tab) {
        Intent intent = new Intent(context, GroupFansSetActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TAB, tab);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_fans_set);
        ((TextView) findViewById(R.id.group_fans_set_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The title and bottom buttons get separate listener classes but the same action.
        findViewById(R.id.group_fans_set_publish).setOnClickListener(new GroupFansSetBottomDialogClickListener(this));
        findViewById(R.id.group_fans_set_publish_bottom).setOnClickListener(new GroupFansSetBottomDialogClickListener2(this));
        // This runs only on first creation, so a restored fragment is not replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.group_fans_set_container, StrictGroupFragment.newInstance(getIntent().getStringExtra(EXTRA_ID)))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 弹出发布菜单：视频、图片、文字
     */
    void bottomDialogShow() {
        // The view listener passes this activity as item listener to the inflated
        // create_dialog_layout, cast to BottomDialogView. The layout's root must therefore be a
        // BottomDialogView.
        mBottomDialog = BottomDialog.create(getSupportFragmentManager())
                .setViewListener(new BottomDialog.ViewListener() {
                    @Override
                    public void bindView(View v) {
                        ((BottomDialogView) v).setOnBottomDialogClickListener(GroupFansSetActivity.this);
                    }
                })
                .setLayoutRes(R.layout.create_dialog_layout);
        mBottomDialog.show();
    }

    @Override
    public void onBottomItemClick(int position, int type) {
        // A negative position skips posting but still closes the menu. Positions 0 to 2 give
        // video, photo and text, and any higher position opens a post with no type.
        if (position >= 0) {
            startActivity(GroupCreateCommentActivity.getIntent(this, position));
        }
        // The null check covers an item click that arrives before any menu was shown.
        if (mBottomDialog != null) {
            mBottomDialog.dismiss();
        }
    }

    /**
     * Every click opens the activity's bottom dialog. The NBSActionInstrumentation calls before and after bracket that
     * call as a pair.
     */
    @NBSInstrumented
    class GroupFansSetBottomDialogClickListener implements View.OnClickListener {
        /**
         * The outer activity is held explicitly, so the click calls bottomDialogShow on that
         * instance.
         */
        final GroupFansSetActivity activity;

        GroupFansSetBottomDialogClickListener(GroupFansSetActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // VdsAgent records the click before the menu opens.
            VdsAgent.onClick(this, view);
            this.activity.bottomDialogShow();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Behaves exactly like GroupFansSetBottomDialogClickListener: every click opens the activity's
     * bottom dialog, bracketed by the NBSActionInstrumentation pair.
     */
    @NBSInstrumented
    class GroupFansSetBottomDialogClickListener2 implements View.OnClickListener {
        /**
         * This listener holds the activity the same way as the first listener, and
         * bottomDialogShow is its only work.
         */
        final GroupFansSetActivity activity;

        GroupFansSetBottomDialogClickListener2(GroupFansSetActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            this.activity.bottomDialogShow();
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
