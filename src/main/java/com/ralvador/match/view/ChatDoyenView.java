/*
 * Top bar of a chat room whose layout depends on the type passed to initView. Type "match"
 * inflates an avatar strip with a scrolling marquee. Any other type inflates an online-count row
 * whose report button shows only for "anchor". handleDoyenData applies each server update. It
 * hides the bar on failure and sets the online count. For "match" it also rebuilds the avatars and
 * stores the discard rules and queue threshold that callers read through the getters. addMessage
 * queues system messages, and the marquee plays them one at a time, chaining to the next when each
 * 10-second scroll ends. initView must be called once before any other method, because the child
 * views are null until a stub is inflated.
 */
package com.ralvador.match.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.entity.ChatRoomNumberEntity;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DeviceUtils;
import com.ralvador.news.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 滚动的view
 */

public class ChatDoyenView extends FrameLayout {

    private static final int SUCCESS = 1;
    private LinearLayout mChatDoyenContainer;
    private TextView mOnlineNumView;
    private Context mContext;
    /**
     * FIFO queue for the marquee: the head is the message currently scrolling and is removed when
     * its animation ends.
     */
    private List<AVIMSystemMessage> mMessageList = new ArrayList<>();
    /**
     * Avatar models currently shown; each setupView replaces the contents.
     */
    private List<MessageModel> mModels = new ArrayList<>();
    public static final String TYPE_ANCHOR = "anchor";
    private Activity mActivity;
    private String mType;
    private ChatRoomNumberEntity.Rule mFirstDiscardRule;//第一丢弃规则
    private ChatRoomNumberEntity.Rule mSecondDiscardRule;//第二丢弃规则
    /**
     * Captured from the measured width on the first marquee start; 0 means not yet captured.
     */
    private int screenWidth = 0;
    private HorizontalScrollView mHorizontalScrollView;
    private TextView mMarqueeTextView;
    private LinearLayout mMarqueeLayout;
    private SimpleDraweeView mMarqueeIcon;
    /**
     * Defaults to 10 and is replaced by the strategy's queue value whenever that value is nonzero.
     */
    private int mStartOrderByNum = 10;
    private RelativeLayout mRlOnLineNumLayout;

    public static final String TYPE_MATCH = "match";
    public static final String TYPE_PROGRAM = "program";

    public ChatDoyenView(Context context) {
        this(context, null);
    }

    public ChatDoyenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    private View mPkView;

    /**
     * Only valid for the "match" layout, since the avatar container exists only there.
     */
    public void clear() {
        mModels.clear();
        mChatDoyenContainer.removeAllViews();
    }


    private void initCommonView() {
        // A ViewStub can inflate once; calling initView a second time fails because the stub is
        // gone from the hierarchy.
        final View view = ((ViewStub) findViewById(R.id.relative)).inflate();
        mChatDoyenContainer = view.findViewById(R.id.linear);
        mOnlineNumView = view.findViewById(R.id.online_count);
        mMarqueeTextView = view.findViewById(R.id.marquee_text);
        mMarqueeLayout = view.findViewById(R.id.marquee_layout);
        mMarqueeIcon = view.findViewById(R.id.marquee_icon);
        mHorizontalScrollView = view.findViewById(R.id.horizontal_scrollview);
        // Looked up on this view itself, not on the stub's inflated layout.
        mPkView = findViewById(R.id.pk_ranking);
    }

    public View getPkView(){
        return mPkView;
    }

    private void initOtherView() {
        final View view = ((ViewStub) findViewById(R.id.online_layout)).inflate();
        mRlOnLineNumLayout = view.findViewById(R.id.online_layout);
        // Both layouts provide a view with this id, so setOnlineCount and setChatCloseText work
        // for either type.
        mOnlineNumView = view.findViewById(R.id.online_count);
        ImageView reportView = view.findViewById(R.id.report);
        reportView.setVisibility(fromAnchor() ? View.VISIBLE : View.GONE);
        reportView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                intoReportActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private boolean fromProgram() {
        return TYPE_PROGRAM.equals(mType);
    }

    private boolean fromCommon() {
        return TYPE_MATCH.equals(mType);
    }

    private boolean fromAnchor() {
        return TYPE_ANCHOR.equals(mType);
    }

    //丢弃第一规则
    public ChatRoomNumberEntity.Rule getFirstDiscardRule() {
        return mFirstDiscardRule;
    }

    //丢弃第二规则
    public ChatRoomNumberEntity.Rule getSecondDiscardRule() {
        return mSecondDiscardRule;
    }

    //开始丢弃消息的标准
    public int getStartOrderByNum() {
        return mStartOrderByNum;
    }

    public void initView(Activity ac, String type) {
        // The type is stored before the layout is chosen because initOtherView reads it through
        // fromAnchor.
        this.mType = type;
        this.mActivity = ac;
        if (fromCommon()) {
            initCommonView();
        } else {
            initOtherView();
        }
    }

    /**
     * Copies and shuffles the avatars, then caps their number to fit the width. At 1080 px and
     * density 3: width 960, spacing 48, headCount 960/48-5 = 15. With 30 avatars the list becomes
     * subList(0, 14), so 14 avatars are shown.
     */
    private void setupView(List<MessageModel> list) {
        if (list == null || list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        mModels.clear();
        mModels.addAll(list);
        Collections.shuffle(mModels);
        // The cast requires the view to be constructed with an Activity context.
        int[] screenWH = DeviceUtils.getScreenSize((Activity) mContext);
        int width = screenWH[0] - DensityUtils.dip2px(mContext, 40.0F);//屏幕的宽度 - 两侧边距
        int viewMarginDp = DensityUtils.dip2px(mContext, 16.0F);//view间距
        int headCount = (width) / viewMarginDp - 5;
        if (mModels.size() > 0) {
            mChatDoyenContainer.removeAllViews();
            // On a narrow screen headCount can go negative; the cap is then skipped and every
            // avatar is added.
            if (mModels.size() >= headCount && headCount >= 0) {
                mModels = mModels.subList(0, headCount - 1);
            }
            int size = mModels.size();
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.chat_list_doyen, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtils.dip2px(mContext, 5.0F);
                SimpleDraweeView draweeView = view.findViewById(R.id.img);
                draweeView.setImageURI(AppUtils.parseImageUri(mModels.get(i).getAvatar()));
                mChatDoyenContainer.addView(view, params);
            }
        }
    }

    /**
     * Works only inside TournamentDetailActivity. Its report scheme is resolved to an intent, and
     * a null result is ignored.
     */
    private void intoReportActivity() {
        if (mActivity instanceof TournamentDetailActivity) {
            Intent intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), ((TournamentDetailActivity) mActivity).getReportScheme());
            if (intent != null) {
                getContext().startActivity(intent);
            }
        }
    }

    public void addMessage(AVIMSystemMessage message) {
        mMessageList.add(message);
        // Only the message that makes the queue non-empty starts the marquee; later ones wait for
        // the chain from onAnimationEnd.
        if (mMessageList.size() == 1) {
            startMarquee();
        }
    }

    /**
     * 处理顶部view的显示
     */
    public void handleDoyenData(ChatRoomNumberEntity chatRoomNumberEntity, boolean isFirst) {
        // A null entity or a success value other than 1 hides the whole bar and skips every
        // update.
        if (chatRoomNumberEntity == null || chatRoomNumberEntity.getSuccess() != 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The count arrives as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        setOnlineCount(Integer.parseInt(chatRoomNumberEntity.getValue()));
        if (fromCommon()) {
            handleAvatars(chatRoomNumberEntity, isFirst);
            handleStrategy(chatRoomNumberEntity);
        }
    }

    public void setChatCloseText(String title) {
        mOnlineNumView.setText(AppUtils.formatChatText(title));
    }

    public void setOnlineCount(int num) {
        // A zero count keeps whatever text was shown before.
        if (num == 0) {
            return;
        }
        String text;
        if (fromCommon()) {
            text = String.valueOf(num);
        } else {
            // Non-"match" types wrap the number in the now_online_num string resource.
            text = String.format(getContext().getResources().getString(R.string.now_online_num), String.valueOf(num));
        }
        mOnlineNumView.setText(text);
    }

    /**
     * Each rule is overwritten only when present, so a missing rule keeps its previous value, and
     * a queue of 0 keeps the current threshold.
     */
    private void handleStrategy(ChatRoomNumberEntity chatRoomNumberEntity) {
        ChatRoomNumberEntity.Strategy strategy = null;
        if (chatRoomNumberEntity.getStrategy() != null) {
            strategy = chatRoomNumberEntity.getStrategy();
            if (strategy.getRule1() != null) {
                mFirstDiscardRule = strategy.getRule1();
            }
            if (strategy.getRule2() != null) {
                mSecondDiscardRule = strategy.getRule2();
            }
            if (strategy.getShow() != null && (strategy.getShow().getQueue() != 0)) {
                mStartOrderByNum = strategy.getShow().getQueue();
            }
        }
    }

    /**
     * Avatars are turned into models carrying only the small avatar URL. When isFirst is true they
     * are built but not shown.
     */
    private void handleAvatars(ChatRoomNumberEntity chatRoomNumberEntity, boolean isFirst) {
        MessageModel model;
        List<MessageModel> messageList = null;
        if (chatRoomNumberEntity.getAvatar_list() != null && !chatRoomNumberEntity.getAvatar_list().isEmpty()) {
            messageList = new ArrayList<>();
            for (ChatRoomNumberEntity.User user : chatRoomNumberEntity.getAvatar_list()) {
                model = new MessageModel();
                model.setAvatar(user.getAvatar_small());
                messageList.add(model);
            }
            if (messageList != null && !messageList.isEmpty() && !isFirst) {
                setupView(messageList);
            }
        }

    }

    private void startMarquee() {
        if (mMessageList.isEmpty()) {
            return;
        }
        mHorizontalScrollView.setVisibility(VISIBLE);
        // Read once, because the bar's measured width is assumed stable after the first marquee.
        if (screenWidth == 0) {
            screenWidth = getMeasuredWidth();
        }
        // The marquee background stays until the queue empties, then the default background
        // returns.
        setBackgroundResource(R.color.gift_common_bg);
        AVIMSystemMessage message = mMessageList.get(0);
        Spanned spanned = Html.fromHtml(message.getPk_message());
        mMarqueeTextView.setText(spanned);
        mMarqueeIcon.setImageURI(AppUtils.parseImageUri(message.getMessage_img()));
        // Scrolls from the right edge to minus the text width, so the text fully leaves on the
        // left. For 1080 px and 600 px of text, translationX goes 1080 to -600 over 10 s at
        // constant speed.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(mMarqueeLayout, "translationX", new float[]{screenWidth,
                -mMarqueeTextView.getPaint().measureText(mMarqueeTextView.getText().toString())});
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Drop the finished head first so startMarquee picks up the next message.
                mMessageList.remove(0);
                if (mMessageList.isEmpty()) {
                    mHorizontalScrollView.setVisibility(GONE);
                    setBackgroundResource(R.color.lib_color_bg1);
                } else {
                    startMarquee();
                }
            }
        });
        animator.start();
        mMarqueeTextView.setVisibility(VISIBLE);
    }
}
