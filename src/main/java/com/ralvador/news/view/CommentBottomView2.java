/*
 * Bottom bar for the post held in a GroupListEntity: it shows the comment and like counts and
 * turns taps into like, share, login or comment-compose actions. Its child views are looked up in
 * onFinishInflate, so setType and setData must come after inflation. setData supplies the entity
 * that every click and gotoCreateComment read. Taps on the comment entry and the count area are
 * wired only when setType receives TYPE_VIDEO. Until an entity is set, onClick does nothing beyond
 * its instrumentation calls.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.event.Placement;
import com.ralvador.core.service.AppService;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.core.Lang;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CommentBottomView2 extends RelativeLayout implements View.OnClickListener {

    /**
     * Only this value of setType enables taps on the comment entry and the count area; any other
     * value leaves those views without this listener.
     */
    public static final int TYPE_VIDEO = 1;
    private TextView mNumText;
    private TextView mEditView;
    private LinearLayout mCommentNumView;
    private ImageView mShareIcon;
    private ImageView mAgreeIcon;
    private int mType;
    /**
     * Entity shown and acted on; it is null until setData, and onClick ignores taps while it is
     * null.
     */
    private GroupListEntity mGroupEntity;
    private TextView mImgAgreeText;
    private LinearLayout mAgreeLayout;
    private TextView mImgNumText;
    private FrameLayout mNumLayout;

    /**
     * No constructor resolves child views, so every view field stays null until onFinishInflate;
     * the bar only works when inflated from a layout holding these ids.
     */
    public CommentBottomView2(Context context) {
        super(context);
    }

    public CommentBottomView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentBottomView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommentBottomView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Share, agree icon and agree area get their click listener here; the comment entry and count
     * layout wait for setType.
     */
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

    /**
     * Listeners are only ever added, so a later call with another type leaves the comment taps
     * active.
     */
    public void setType(int type) {
        mType = type;
        if (mType == TYPE_VIDEO) {
            mEditView.setOnClickListener(this);
            mNumLayout.setOnClickListener(this);
        }
    }

    public void setData(GroupListEntity entity) {
        mGroupEntity = entity;
        if (mGroupEntity != null) {
            // The count arrives as a string parsed with Lang.toInt. At zero the text becomes
            // INVISIBLE rather than GONE, so it keeps its layout space. Example: "12" is shown and
            // "0" is hidden.
            if (Lang.toInt(entity.getComment_num()) > 0) {
                mNumText.setText(entity.getComment_num());
                mNumText.setVisibility(VISIBLE);
            } else {
                mNumText.setVisibility(INVISIBLE);
            }
            mImgAgreeText.setText(String.valueOf(mGroupEntity.getLike_num()));

        }
    }

    /**
     * Records a like locally. The agree flag becomes false only for type 3. The like count grows
     * by one for every type. The label is refreshed only for type 1, so other types change the
     * entity without updating the text.
     */
    public void setAgree(int type) {
        if (mGroupEntity != null) {
            mGroupEntity.setAgree(type != 3);
            mGroupEntity.setLike_num(mGroupEntity.getLike_num() + 1);
            if (type == 1) {
                mImgAgreeText.setText(String.valueOf(mGroupEntity.getLike_num()));
            }
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Enter and exit calls bracket the handler; the early return calls exit itself so each
        // enter stays matched.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this,v);
        if (mGroupEntity == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.agree_layout || id == R.id.agree_icon2) {
            // Both agree views start the same request through AppService with MODE_SECOND; the
            // local count is not touched here.
            AppService.startGroupAgree(getContext(), mGroupEntity.getId(), Placement.MODE_SECOND);
        } else if (id == R.id.icon_share) {
            // The share title fills both the title and text arguments, and the id goes out as a
            // string under the "topic" type.
            RouterNavigator.shareSocial(null, mGroupEntity.getShare_title(),
                    mGroupEntity.getShare_title(), mGroupEntity.getShare_url(),
                    "topic", String.valueOf(mGroupEntity.getId()));
        } else if (id == R.id.news_detail_edit_comment || id == R.id.num_layout) {
            // Logged-out users get the login route with jump_when_success set to false; only
            // logged-in users reach gotoCreateComment.
            if (!AppUtils.isLoggedIn(getContext())) {
                ARouter.getInstance().build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false).navigation();
            } else {
                gotoCreateComment();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Needs a non-null mGroupEntity, which onClick guarantees; direct callers must call setData
     * first. The id is sent as a long under NEWS_ID_KEY with the group-feed source tag.
     */
    public void gotoCreateComment() {
        Intent intent = new Intent(getContext(), CreateCommentActivity.class);
        intent.putExtra("NEWS_ID_KEY", (long) mGroupEntity.getId());
        intent.putExtra("source_key", "source_group_feed");
        getContext().startActivity(intent);
    }
}
