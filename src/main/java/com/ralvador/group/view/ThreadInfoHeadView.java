/*
 * Renders one ThreadEntity either as a thread head or as a reply floor inside an inflated layout.
 * onFinishInflate looks up the child views once. setData stores the entity, position, type and
 * scheme, then calls initView, which fills or hides those children. Type 3 shows the title and a
 * line of users who liked it; any other type shows the floor number, like icon and count, the
 * owner tag and a collapsible quote of the floor being replied to. The quote's toggle spans, like
 * the head click listener, read model and mQuota when clicked, so they always act on the entity
 * from the latest setData call.
 */
package com.ralvador.group.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.group.R;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.VideoActivity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.model.ThreadVideoModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.util.HtmlSpanHelper;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.Commodity4GroupItemView;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnfocuseView;
import com.ralvador.news.view.WordView;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Every child id listed in onFinishInflate must exist in the inflated layout, because initView
 * uses those views without null checks.
 */
public class ThreadInfoHeadView extends UnfocuseView {
    private final String TAG = ThreadInfoHeadView.class.getSimpleName();
    /**
     * These child views stay null until onFinishInflate has run, so setData must only be called
     * after inflation.
     */
    private SimpleDraweeView mHead;
    /**
     * Kept by the overridden setOnClickListener so that initView can reattach it on every bind.
     */
    private View.OnClickListener mOnClickListener;
    private TextView re_comment_item_content,reply_tag,reply_num;
    private TextViewFixTouchConsume mTitle;
    private TextView reply_agree_num;
    private ImageView reply_agree;
    private MarkTextView re_name;
    private LinearLayout review_comment;
    private WordView mWordView;
    private RelativeLayout mCountLayout;
    private MarkTextView mNameTx;
    private TextView mCountMsg;
    private TextView mTimeTx;
    private FrameLayout mFlappendix;
    private Commodity4GroupItemView mCommodity4GroupItemView;
    private View divider, mDivider2;
    private View mDividerTop;
    private ImageView mLotteryLogo;

    /**
     * Read at click time by the head listener and the toggle spans. Toggling writes openStatus
     * back into this entity, so the collapsed or expanded state survives a rebind.
     */
    private ThreadEntity model;
    /**
     * Set as the view's tag in initView and passed to AttachmentWordHelper, so one shared click
     * listener can tell rows apart.
     */
    private int position;
    private int mType;
    /**
     * Forwarded as msg_refer to the player page and as the last argument to the personal info
     * center.
     */
    private String mScheme;
    /**
     * Defaults to true. When false, the like line in type 3 shows only the count and head clicks
     * show the anonymous-user prompt.
     */
    private boolean clickable = true;
    /**
     * Holds the quote text with its video ids and picture file names already appended, as built by
     * the last reply-floor bind that had receiver media.
     */
    private String mQuota;

    public ThreadInfoHeadView(Context context) {
        super(context);
    }

    public ThreadInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreadInfoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resolves every child view by id once, before super.onFinishInflate, so later binds only
     * update content and visibility.
     */
    @Override
    protected void onFinishInflate() {
        mCountMsg = findViewById(R.id.count_msg);
        mTimeTx = findViewById(R.id.timeTx);
        mFlappendix = findViewById(R.id.fl_appendix);
        re_comment_item_content = findViewById(R.id.re_comment_item_content);
        reply_tag = findViewById(R.id.reply_tag);
        reply_agree = findViewById(R.id.reply_agree);
        re_name = findViewById(R.id.re_name);
        reply_num = findViewById(R.id.reply_num);
        mTitle = findViewById(R.id.title);
        reply_agree_num = findViewById(R.id.reply_agree_num);
        mHead = findViewById(R.id.head);
        divider = findViewById(R.id.divider);
        mDivider2 =  findViewById(R.id.divider2);
        mDividerTop =  findViewById(R.id.divider_top);
        mWordView = findViewById(R.id.wordview);
        mCommodity4GroupItemView = findViewById(R.id.commodity_view);
        review_comment = findViewById(R.id.review_comment);
        mCountLayout = findViewById(R.id.countlayout);
        mNameTx = findViewById(R.id.nameTx);
        mLotteryLogo = findViewById(R.id.iv_lottery);
        super.onFinishInflate();
    }

    /**
     * With a null model this returns at once and leaves whatever an earlier bind displayed. Every
     * other branch sets visibility both ways, so a recycled view does not keep stale state.
     */
    private void initView (int type){
        if(model == null){
            return;
        }
        // Only lottery == 1 shows the lottery logo. Any other value hides it.
        mLotteryLogo.setVisibility(model.lottery == 1 ? VISIBLE : GONE);
        // Only custom_type 1 shows the second divider.
        if(1 == model.getCustom_type()){
            mDivider2.setVisibility(VISIBLE);
        }else{
            mDivider2.setVisibility(GONE);
        }

        // With an author, both the avatar and the name route clicks to mHeadClickListener. Without
        // one, a default avatar and an empty name are shown.
        if(model.getAuthor() != null){
            mNameTx.setUsername(model.getAuthor().getUsername(), model.getAuthor().getMedal_url());
            mHead.setController(AppUtils.getDraweeController(model.getAuthor().getAvatar()));
             mHead.setOnClickListener(mHeadClickListener);
            mNameTx.setOnClickListener(mHeadClickListener);
        } else{
            mHead.setImageResource(R.drawable.lib_icon_default_user_head);
            mNameTx.setUsername("", "");
        }

        if(model.getCreated_at() != null){
            mTimeTx.setText(DateUtil.formatTime(model.getCreated_at()));
        } else{
            mTimeTx.setText("");
        }

        // Tags the view with its position and reapplies the stored row listener, so a row click
        // can be matched to its position.
        setTag(position);
        setOnClickListener(mOnClickListener);

        // Splits attachments and videos into usable values and the indexes of entries that are
        // empty. For example, file names ["a", "", "b"] give attachmentUrl ["a", "b"] and
        // illegal_attachments [1]. Both lists go to mWordView, which lays them out with the
        // content.
        List<String> attachmentUrl = new ArrayList<>();
        List<String> video_ids = new ArrayList<>();
        List<Integer> illegal_attachments = new ArrayList<>();
        List<Integer> illegal_videos = new ArrayList<>();
        if(model.getAttachments() != null){
            for (int i = 0; i < model.getAttachments().size(); i++) {
                String file_name = model.getAttachments().get(i).getFile_name();
                if(!TextUtils.isEmpty(file_name)){
                    attachmentUrl.add(file_name);
                }else {
                    illegal_attachments.add(i);
                }
            }
        }

        if(model.getVideos() != null){
            for(int i = 0; i < model.getVideos().size(); i++){
                String id = model.getVideos().get(i).getId();
                if(!TextUtils.isEmpty(id)){
                    video_ids.add(id);
                }else {
                    illegal_videos.add(i);
                }
            }
        }

        // A non-empty title is set here with emoji handling, but it only becomes visible in the
        // type 3 branch. An empty title stays hidden in every type.
        if(!TextUtils.isEmpty(model.getTitle())){
            EmojiManager.setEmojiText(mTitle, model.getTitle());
        }else {
            mTitle.setVisibility(GONE);
            mTitle.setVisibility(GONE);
        }

        // The AttachmentWordHelper receives the model, type, position and the WordView itself, so
        // attachment handling inside the content knows which row it belongs to.
        mWordView.setData(model.getContent(), attachmentUrl, illegal_attachments, video_ids, illegal_videos, new AttachmentWordHelper(getContext(), model, mType, position, mWordView));

        // Type 3 is the thread head: it shows the title, the like line and the top divider, and it
        // hides the reply widgets.
        if (type == 3) {
            if(!TextUtils.isEmpty(model.getTitle())){
                mTitle.setVisibility(VISIBLE);
            }
            mCountLayout.setVisibility(VISIBLE);
            mDividerTop.setVisibility(View.VISIBLE);
            reply_num.setVisibility(GONE);
            reply_agree.setVisibility(GONE);
            reply_agree_num.setVisibility(GONE);
            review_comment.setVisibility(GONE);
            reply_tag.setVisibility(GONE);

            // With liked users, up to the first 10 names are joined with a full-width comma, then
            // " ..." and the prised_count text are added. For 12 users, only the first 10 names
            // appear. For users A, B and C, the result is "A，B，C ..." followed by the count text.
            if (model.getLast_up_users() != null && model.getLast_up_users().size() > 0) {
                String up_users = "";
                String msg = "";
                // When the head is not clickable, the names are left out and only the formatted
                // count is shown.
                if(clickable){
                    int shownCount = model.getLast_up_users().size();
                    if (model.getLast_up_users().size() > 10) {
                        shownCount = 10;
                    }
                    for (int i = 0; i < shownCount; i++) {
                        up_users += model.getLast_up_users().get(i).getUsername();
                        if(i != shownCount - 1) {
                            up_users += "，";
                        }
                    }
                    msg = up_users + " ..." + getContext().getString(R.string.prised_count, (model.getUp()));
                }else{
                    msg = getContext().getString(R.string.prised_count, (model.getUp()));
                }
                mCountMsg.setText(msg);
            } else if (model.getUp() == null || model.getUp().equals("0")) {
                mCountMsg.setText(getContext().getString(R.string.no_prised));
            }else{
                mCountMsg.setText(getContext().getString(R.string.prised_count, (model.getUp())));
            }
        } else {
            // Any type other than 3 renders a reply floor: the title and like line are hidden and
            // the floor widgets are shown.
            mTitle.setVisibility(GONE);
            mCountLayout.setVisibility(GONE);
            mDividerTop.setVisibility(View.GONE);
            reply_num.setVisibility(View.VISIBLE);
            reply_agree.setVisibility(View.VISIBLE);
            reply_agree_num.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            //楼号
            if (model.getFloor() != null) {
                // The floor value is shown with the thread_numfloor suffix. A null floor clears
                // the text.
                reply_num.setText(model.getFloor() + getContext().getString(R.string.thread_numfloor));
            } else {
                reply_num.setText("");
            }
            //赞
            if (model.isRecommend()) {
                // isRecommend selects the coloured agree icon, and otherwise the grey one.
                reply_agree.setImageResource(R.drawable.agree);
            } else {
                reply_agree.setImageResource(R.drawable.agree_grey);
            }

            //赞的个数
            if (model.getUp() != null) {
                reply_agree_num.setText(model.getUp());
            } else {
                reply_agree_num.setText("");
            }

            // The owner tag is shown only when isOwner is true. Otherwise it is cleared and
            // hidden.
            if (model.isOwner()) {
                reply_tag.setText(getContext().getString(R.string.thread_op));
                reply_tag.setVisibility(View.VISIBLE);
            } else {
                reply_tag.setText("");
                reply_tag.setVisibility(GONE);
            }
            // The quote block is hidden first and shown again only at the end of the reply path,
            // so a floor that is not a reply never shows the quote of an earlier bind.
            review_comment.setVisibility(GONE);
            // A to_floor that is non-null, non-empty and not "0" marks a reply. The quote is built
            // only when the receiver, the receiver's username and the content are all non-null.
            if (model.getTo_floor() != null && !model.getTo_floor().equals("") && !model.getTo_floor().equals("0")) {
                //回复别人
                if (model.getReceiver() != null && model.getReceiver().getUsername() != null && model.getContent() != null) {
                    re_name.setUsername(model.getReceiver().getUsername(), model.getReceiver().getMedal_url());

                    // The video branch needs a first receiver video that is not null. The ids of
                    // every non-null video with a non-empty id are gathered for appending to the
                    // quote.
                    if(model.getReceiver_videos() != null && model.getReceiver_videos().size() > 0 && model.getReceiver_videos().get(0) != null){
                        List<String> quotaAttachments = new ArrayList<>();

                        for (int i = 0; i < model.getReceiver_videos().size(); i++) {
                            if(model.getReceiver_videos().get(i) != null && !TextUtils.isEmpty(model.getReceiver_videos().get(i).getId())){
                                quotaAttachments.add( model.getReceiver_videos().get(i).getId());
                            }
                        }
                        // Only the first receiver video is wired to VideoSpan, even when several
                        // ids were appended.
                        ThreadVideoModel video = model.getReceiver_videos().get(0);
                        // Without receiver pictures, a single video label and span are passed. The
                        // same arrays go both to the helper and to the toggle span, so
                        // re-rendering keeps the same links.
                        if(model.getReceiver_attachments() == null || model.getReceiver_attachments().size() <= 0){
                            String quota = AppUtils.appendAttachments(model.getQuota(), quotaAttachments);
                            // The appended quota is kept in mQuota. The toggle spans re-read
                            // mQuota, so they render the same text as this first pass.
                            mQuota = quota;
                            ClickableSpan[] spans = new ClickableSpan[]{new VideoSpan(video)};
                            String[] labels = new String[]{getContext().getString(R.string.reply_video)};
                            // The value 165 is passed in every collapsible call, including the
                            // toggle re-renders. Keep these calls equal so that expanding and
                            // collapsing use the same setting.
                            HtmlSpanHelper.setCollapsibleTextWithSpans(getContext(), re_comment_item_content, quota, 165, new ToggleStatusGroupSpan(getContext(),
                                    labels,
                                    spans), model.openStatus,
                                    labels,
                                    spans);
                        }else {
                            // With pictures too, the video ids are followed by the non-empty
                            // picture file names in one list. The labels are ordered video then
                            // photos, matching the spans array.
                            String photoStr = String.format(getContext().getResources().getString(R.string.reply_photo), model.getReceiver_attachments().size() + "");
                            for (int i = 0; i < model.getReceiver_attachments().size(); i++) {
                                if(!TextUtils.isEmpty(model.getReceiver_attachments().get(i).getFile_name())){
                                    quotaAttachments.add(model.getReceiver_attachments().get(i).getFile_name());
                                }
                            }
                            String quota = AppUtils.appendAttachments(model.getQuota(), quotaAttachments);
                            mQuota = quota;
                            ClickableSpan[] spans = new ClickableSpan[]{new VideoSpan(video), new PictureSpan(model.getReceiver_attachments())};
                            String[] labels = new String[]{getContext().getString(R.string.reply_video), photoStr};
                            HtmlSpanHelper.setCollapsibleTextWithSpans(getContext(), re_comment_item_content, quota, 165, new ToggleStatusGroupSpan(getContext(),
                                    labels,
                                    spans), model.openStatus,
                                    labels,
                                    spans);
                        }
                    }else if (model.getReceiver_attachments() != null && model.getReceiver_attachments().size() > 0) {
                        // 图片层主楼
                        String imgUrls = String.format(getContext().getResources().getString(R.string.reply_photo), model.getReceiver_attachments().size() + "");
                        // Picture-only branch: the reply_photo label is formatted with the full
                        // attachment count, including entries whose file names were skipped, and a
                        // single PictureSpan opens them all.
                        List<String> quotaAttachments = new ArrayList<>();
                        for (int i = 0; i < model.getReceiver_attachments().size(); i++) {
                            if(!TextUtils.isEmpty(model.getReceiver_attachments().get(i).getFile_name())){
                                quotaAttachments.add( model.getReceiver_attachments().get(i).getFile_name());
                            }
                        }
                        String quota = AppUtils.appendAttachments(model.getQuota(), quotaAttachments);
                        mQuota = quota;
                        ClickableSpan[] spans = new ClickableSpan[]{new PictureSpan(model.getReceiver_attachments())};
                        String[] labels = new String[]{imgUrls};
                        HtmlSpanHelper.setCollapsibleTextWithSpans(getContext(), re_comment_item_content, quota, 165, new ToggleStatusGroupSpan(getContext(),
                                        labels,
                                        spans),
                                model.openStatus, labels, spans);
                    } else {
                        // 正常一楼
                        HtmlSpanHelper.setCollapsibleText(getContext(), re_comment_item_content, model.getQuota(), 165, new ToggleStatusSpan(getContext(), ""), model.openStatus);
                    }
                    // Reached for all three quote forms. The plain form, with no receiver video or
                    // pictures, uses ToggleStatusSpan, which re-renders from model.getQuota()
                    // instead of mQuota.
                    review_comment.setVisibility(View.VISIBLE);
                }
            }
        }

        // commodity
        if(model.getProduct() != null){
            // A product shows both the commodity view and its container. Without one, both are
            // hidden.
            mCommodity4GroupItemView.setVisibility(View.VISIBLE);
            mCommodity4GroupItemView.setData(model.getProduct());
            mFlappendix.setVisibility(View.VISIBLE);
        }else {
            mFlappendix.setVisibility(View.GONE);
            mCommodity4GroupItemView.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is also stored, because initView calls setOnClickListener(mOnClickListener) on
     * each bind to reattach it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mOnClickListener = l;
    }

    /**
     * When star is 1, an author with player_id above 0 opens the player page through ARouter, and
     * otherwise a no-homepage prompt is shown. For any other star, the personal info center opens
     * only if the view is clickable and an author exists, and otherwise the anonymous prompt is
     * shown.
     */
    private  View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            // The enter and exit calls to the monitoring agents bracket the handling. Keep new
            // logic between them so exit still follows enter.
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if(star == 1){
                if(model.getAuthor() != null && model.getAuthor().getPlayer_id() > 0){
                    //球员
                    ARouter.getInstance().build("/data/PlayerInfo")
                            .withString("playerId", model.getAuthor().getPlayer_id() + "")
                            .withString("msg_refer", mScheme)
                            .navigation();
                }else{
                    PromptUtils.showPrompt(getContext(), getContext().getString(R.string.no_homepage));
                }
            }else{
                //普通用户个人主页
                if(clickable && model.getAuthor() != null){
                    RouterNavigator.openPersonalInfoCenter(getContext(), model.getAuthor().getUsername(), null, model.getAuthor().getId() + "", model.getAuthor().getAvatar(), mScheme);
                }else{
                    PromptUtils.showPrompt(getContext(), getResources().getString(R.string.user_info_anonymous));
                }
            }
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Span for the quoted floor's video. A click opens VideoActivity with the video's url, and a
     * null video is ignored.
     */
    @NBSInstrumented
    private class VideoSpan extends ClickableSpan implements View.OnClickListener {

        ThreadVideoModel video;

        VideoSpan(ThreadVideoModel video) {
            this.video = video;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            if (video != null) {
                VideoActivity.newIntance(getContext(), video.getUrl(), null, null, null, true);
            }
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Opens the picture viewer at index 0 with the full urls. Each preview uses the large image
     * when DensityUtils.shouldShowLarge accepts the url, else the thumb, falling back to the url
     * when the thumb is empty. For example, an attachment with an empty thumb that is not shown
     * large previews its url.
     */
    @NBSInstrumented
    private class PictureSpan extends ClickableSpan implements View.OnClickListener {

        List<AttachmentEntity> attachments;

        PictureSpan(List<AttachmentEntity> attachment) {
            this.attachments = attachment;
        }


        @Override
        @Instrumented
        public void onClick(View v) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            String[] content = new String[attachments.size()];
            for (int i = 0, len = content.length; i < len; i++) {
                content[i] = attachments.get(i).getUrl();
            }
            String[] previewContent = new String[attachments.size()];
            for (int i = 0, len = previewContent.length; i < len; i++) {
                previewContent[i] = DensityUtils.shouldShowLarge(attachments.get(i).getUrl()) ? attachments.get(i).getLarge() : TextUtils.isEmpty(attachments.get(i).getThumb()) ? attachments.get(i).getUrl() : attachments.get(i).getThumb();
            }
            ShowPicActivity.showPictures(getContext(), content, previewContent, 0);
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Flips openStatus between 0 and 1 on the model, then re-renders the plain quote with a fresh
     * ToggleStatusSpan, so the next click toggles back.
     */
    @NBSInstrumented
    private class ToggleStatusSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        String text;

        ToggleStatusSpan(Context c, String s) {
            context = c;
            text = s;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(widget, this);
            VdsAgent.onClick(this, widget);
            // Any value other than 0 becomes 0, so the status only ever settles on 0 or 1 after a
            // click.
            model.openStatus = model.openStatus == 0 ? 1 : 0;
            HtmlSpanHelper.setCollapsibleText(getContext(), re_comment_item_content, model.getQuota(), 165, new ToggleStatusSpan(getContext(), ""), model.openStatus);
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Same toggle as ToggleStatusSpan for quotes with media links. It re-renders from mQuota and
     * reuses the stored labels and spans, so the video and picture links survive each toggle.
     */
    @NBSInstrumented
    private class ToggleStatusGroupSpan extends ClickableSpan implements View.OnClickListener {
        Context context;
        ClickableSpan[] spans;
        String[] labels;
        ToggleStatusGroupSpan(Context c, String[] s, ClickableSpan[] spans) {
            context = c;
            labels = s;
            this.spans = spans;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(widget, this);
            VdsAgent.onClick(this, widget);
            model.openStatus = model.openStatus == 0 ? 1 : 0;
            HtmlSpanHelper.setCollapsibleTextWithSpans(getContext(), re_comment_item_content, mQuota, 165, new ToggleStatusGroupSpan(context, labels, spans), model.openStatus, labels, spans);
            com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Stores the binding values, then renders at once. Call setHeadClickable beforehand, because
     * the like line reads clickable during rendering; star is only read when the head is clicked.
     */
    public void setData(ThreadEntity groupNoticeEntity, int position, int type, String scheme) {
        this.model = groupNoticeEntity;
        this.position = position;
        this.mType = type;
        this.mScheme = scheme;
        initView(type);
    }

    /**
     * Affects the next render and the next head click. It does not re-render by itself.
     */
    public void setHeadClickable(boolean clickable){
        this.clickable = clickable;
    }

    /**
     * Selects the head-click route: 1 goes to the player page and any other value to the personal
     * page. It defaults to 0.
     */
    private int star;

    public void setStar(int star) {
        this.star = star;
    }
}
