/*
 * Shows the header of a group topic: the author's avatar and name, the relative post time, the
 * title and body text, attached pictures, and a follow button. The child views are bound in
 * onFinishInflate, so setData must run only after the view has been inflated from a layout.
 * setData hides the whole header when there is no author; otherwise it fills each part through
 * setUserInfo, setTitleContent and the picture layout's setupView. The type passed in (TYPE_MORE
 * by default) sets the line limits and decides whether long body text is cut. autoPlay and release
 * pass straight through to the picture layout and the video player library.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.event.Placement;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZVideoPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;


public class GroupTopicHeaderView extends LinearLayout {

    /**
     * Type values for setData. Apart from being handed to the picture layout, only TYPE_DETAIL is
     * tested in this class. Any other value gets list behaviour: the existing line limits stay,
     * and body text is cut to 120 characters when there is no title.
     */
    public static final int TYPE_DETAIL = 0x01;

    public static final int TYPE_MORE = 0x02;

    public static final int TYPE_HOT_REPLY = 0x03;

    private SimpleDraweeView mHeadView;

    private MarkTextView mUserNameView;

    private TextView mDateView;

    private TextViewFixTouchConsume mTitleView;

    private TextViewFixTouchConsume mContentView;

    private GroupImageView mPicLayout;

    private Button mFollowBtn;

    public GroupTopicHeaderView(Context context) {
        this(context, null);
    }

    public GroupTopicHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups need the inflated children, so they follow super.onFinishInflate. setData
        // uses the fields directly and must not run before this.
        mHeadView = findViewById(R.id.head);
        mUserNameView = findViewById(R.id.username);
        mDateView = findViewById(R.id.date);
        mTitleView = findViewById(R.id.title);
        mContentView = findViewById(R.id.content);
        mPicLayout = findViewById(R.id.pic_layout);
        mFollowBtn = findViewById(R.id.follow_btn);
    }

    public void setData(final GroupListEntity groupListEntity) {
        setData(groupListEntity, TYPE_MORE);
    }

    public void setData(final GroupListEntity groupListEntity, int type) {

        // With no author the header is hidden and returns early, so listeners and text from any
        // earlier call stay as they were.
        if (groupListEntity.getAuthor() == null) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        final UserEntity userEntity = groupListEntity.getAuthor();

        // Tapping the avatar opens the author's personal page with the username, the username
        // prefixed with "@" (for example "@sam"), and the avatar URL. The instrumentation enter
        // and exit calls bracket the handler.
        mHeadView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                RouterNavigator.openPersonalInfoCenter(getContext(), userEntity.getUsername(), null, "@" + userEntity.getUsername(), userEntity.getAvatar(), null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setUserInfo(userEntity, mHeadView, mUserNameView);

        // An empty created_at makes the date INVISIBLE rather than GONE, so the row keeps the
        // space the date takes.
        if (!TextUtils.isEmpty(groupListEntity.getCreated_at())) {
            mDateView.setVisibility(VISIBLE);
            mDateView.setText(DateUtil.formatRelativeTimeWithClock(groupListEntity.getCreated_at()));
        } else {
            mDateView.setVisibility(INVISIBLE);
        }

        setTitleContent(groupListEntity, type);

        mPicLayout.setupView(groupListEntity, type);


        // With no stored user info myID is -1, so the button then hides only when follow_status is
        // 1 or the author id is itself -1.
        long myID;
        if (AppUtils.getUserInfo(getContext()) != null) {
            myID = AppUtils.getUserInfo(getContext()).getId();
        } else {
            myID = -1;
        }
        //关注
        if (userEntity.getFollow_status() == 1 || myID == userEntity.getId()) {
            mFollowBtn.setVisibility(GONE);
        } else {
            mFollowBtn.setVisibility(VISIBLE);
        }

        // The listener is attached even when the button is hidden, so it is ready whenever a later
        // setData shows the button.
        mFollowBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                // Signed-in readers follow the author by id.
                // Others go to login with jump_when_success false.
                if (AppUtils.isLogin(getContext())) {
                    AppService.startGroupFollow(getContext(), userEntity.getId(), Placement.MODE_FIRST);
                } else {
                    ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Called from setData only with a non-null author. An empty avatar falls back to the default
     * head drawable. A pendant is passed only when both the username and the pendant are
     * non-empty; otherwise null is passed. A null user clears the name through the two-argument
     * setUsername.
     */
    private void setUserInfo(UserEntity userEntity, SimpleDraweeView iv, MarkTextView tv) {
        if (userEntity != null) {
            if (!TextUtils.isEmpty(userEntity.getAvatar())) {
                iv.setController(AppUtils.getImageController(userEntity.getAvatar()));
            } else {
                iv.setImageResource(R.drawable.lib_icon_default_user_head);
            }

            if (!TextUtils.isEmpty(userEntity.getUsername())) {
                if (!Lang.isEmpty(userEntity.pendant)) {
                    tv.setUsername(userEntity.getUsername(), userEntity.pendant, 0);
                } else {
                    tv.setUsername(userEntity.getUsername(), null, 0);
                }
            } else {
                tv.setUsername(userEntity.getUsername(), null, 0);
            }
        } else {
            iv.setImageResource(R.drawable.lib_icon_default_user_head);
            tv.setUsername("", "");
        }
    }

    private void setTitleContent(GroupListEntity groupListEntity, int type) {
        // Only detail mode raises both limits, to 200 lines; other types leave whatever limits the
        // views already have.
        if (type == TYPE_DETAIL) {
            mTitleView.setMaxLines(200);
            mContentView.setMaxLines(200);
        }
        // When there is a title, it goes to the title view as trimmed plain text, and the body is
        // rendered as HTML with links in the content view, or hidden if empty.
        if (!TextUtils.isEmpty(groupListEntity.getTitle())) {
            mTitleView.setText(groupListEntity.getTitle().trim());
            mTitleView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(groupListEntity.getContent())) {
                HtmlSpanHelper.setHtmlTextWithLinks(getContext(), mContentView, groupListEntity.getContent().trim());
                mContentView.setVisibility(VISIBLE);
            } else {
                mContentView.setVisibility(GONE);
            }
        } else {
            // With no title, the body moves into the title view and the content view is always
            // hidden.
            if (!TextUtils.isEmpty(groupListEntity.getContent())) {
                // Body text longer than 120 characters is cut outside detail mode, and the cut
                // text is written back into the entity. For example, 150 characters become the
                // first 120 plus "...", 123 in all, and a later call sees the already shortened
                // text.
                if ((type != TYPE_DETAIL) && (groupListEntity.getContent().length() > 120)) {
                    groupListEntity.setContent(groupListEntity.getContent().substring(0, 120) + "...");
                }
                HtmlSpanHelper.setHtmlTextWithLinks(getContext(), mTitleView, groupListEntity.getContent().trim());
                mTitleView.setVisibility(VISIBLE);
            } else {
                mTitleView.setVisibility(GONE);
            }
            mContentView.setVisibility(GONE);
        }
    }

    /**
     * Only defers to the superclass; no extra handling happens on temporary detach.
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    /**
     * 自动播放
     */
    public void autoPlay() {
        mPicLayout.autoPlay();
    }

    public void release() {
        // releaseAllVideos is a static call on the player library and is not limited to this
        // header's pictures.
        JZVideoPlayer.releaseAllVideos();
    }

}
