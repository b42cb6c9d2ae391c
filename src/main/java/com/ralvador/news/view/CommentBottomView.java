/*
 * Bottom action bar under a group post, with a comment count, an agree button, a share icon and a
 * comment entry. setData stores the GroupListEntity that every later call reads, and setAgree
 * updates both the agree icon and the entity's flag. onClick routes each tap by view id to
 * agreeing, sharing or the comment entry. The comment entry leads to the login route or to
 * CreateCommentActivity.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.service.AppService;
import com.ralvador.event.Placement;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.core.Lang;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public class CommentBottomView extends RelativeLayout implements View.OnClickListener {
    public static final int TYPE_VIDEO = 1;
    private FrameLayout mCommentNumView;
    private ImageView mShareIcon;
    private ImageView mAgreeIcon;
    private FrameLayout mNumLayout;
    private TextView mEditView;
    /**
     * Set by setData. While it is null, setAgree and onClick do nothing and gotoCreateComment
     * cannot work.
     */
    private GroupListEntity mGroupEntity;
    private int mType;
    private TextView mNumText;
    private FrameLayout mAgreeLayout;

    public CommentBottomView(Context context) {
        super(context);
    }

    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommentBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private TextView mImgNumText;
    private TextView mImgAgreeText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mCommentNumView = findViewById(R.id.layout_bottom_comment);
        mShareIcon = findViewById(R.id.icon_share);
        mShareIcon.setOnClickListener(this);
        mAgreeIcon = findViewById(R.id.agree_icon2);
        mAgreeIcon.setOnClickListener(this);
        mAgreeLayout = findViewById(R.id.agree_layout);
        mAgreeLayout.setOnClickListener(this);
        mImgAgreeText = findViewById(R.id.agree_img_text);
        mNumLayout = findViewById(R.id.num_layout);
        mNumText = findViewById(R.id.tv_bottom_comment);
        mImgNumText = findViewById(R.id.comment_img_text);
        mEditView = findViewById(R.id.news_detail_edit_comment);
    }

    public void setData(GroupListEntity groupListEntity) {
        mGroupEntity = groupListEntity;
        // The count is shown as the raw string from the thread info, but only when Lang.toInt of
        // it is above zero. Zero, missing thread info or a null entity hides it.
        if (mGroupEntity != null && mGroupEntity.getThread_info() != null && Lang.toInt(mGroupEntity.getThread_info().getComment_num()) > 0) {
            mNumText.setText(mGroupEntity.getThread_info().getComment_num());
            mNumText.setVisibility(VISIBLE);
        } else {
            mNumText.setVisibility(GONE);
        }
    }

    public void setAgree(boolean isAgree){
        if (mGroupEntity != null) {
            // The entity is updated before the icon, so later readers see the new state. With no
            // entity the icon is not changed.
            mGroupEntity.setAgree(isAgree);
            mAgreeIcon.setImageResource(isAgree ? R.drawable.icon_home_card_laud_s : R.drawable.icon_home_card_laud_n);
        }
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        // With a null entity or null thread info, every click does nothing. NBSActionInstrumentation.onClickEventExit() is still
        // called here, matching the call at the end of the method.
        if (mGroupEntity == null || mGroupEntity.getThread_info() == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.agree_layout || id == R.id.agree_icon2) {
            // The agree layout and the agree icon trigger the same request, using the thread id.
            AppService.startGroupAgree(getContext(), mGroupEntity.getThread_info().getId(), Placement.MODE_SECOND);
        } else if (id == R.id.icon_share) {
            // The share title fills both the title and the text arguments; the thread id is passed
            // as a string with the type topic.
            RouterNavigator.shareSocial(null, mGroupEntity.getThread_info().getShare_title(),
                    mGroupEntity.getThread_info().getShare_title(), mGroupEntity.getThread_info().getShare_url(), "topic", String.valueOf(mGroupEntity.getThread_info().getId()));
        } else if (id == R.id.news_detail_edit_comment || id == R.id.num_layout) {
            // A logged-out user goes to the login route, with jump_when_success false, instead of
            // the comment screen.
            if (!AppUtils.isLogin(getContext())) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
            } else {
                gotoCreateComment();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Needs setData with a non-null entity first, since it reads mGroupEntity with no check. The
     * post id is sent as a long under NEWS_ID_KEY, with source_group_feed as the source.
     */
    public void gotoCreateComment() {
        Intent intent = new Intent(getContext(), CreateCommentActivity.class);
        intent.putExtra("NEWS_ID_KEY", (long) mGroupEntity.getId());
        intent.putExtra("source_key", "source_group_feed");
        getContext().startActivity(intent);
    }

}
