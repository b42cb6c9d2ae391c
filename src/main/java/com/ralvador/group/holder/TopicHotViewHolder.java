/*
 * Binds one topic card, with its highlighted comment when there is one, and handles the card's
 * share and like taps. The constructor takes views from an adapter's BaseViewHolder and registers
 * this object as the click listener for the share, like and comment-like areas. setupView stores
 * the entity and context in fields that onClick reads later, so it has to run before any tap is
 * handled. Rebinding with another entity sends later taps to that entity.
 */
package com.ralvador.group.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvador.core.service.AppService;
import com.ralvador.event.Placement;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.GroupImageView;
import com.ralvador.news.view.GroupTopicHeaderView;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

@NBSInstrumented
public class TopicHotViewHolder implements View.OnClickListener {

    private GroupTopicHeaderView mHeaderLayout;
    private FrameLayout mReplyLayout;
    private SimpleDraweeView mReplyHeadView;
    private TextView mReplyAgreeView;
    private MarkTextView mReplyUserNameView;

    private TextView mReplyTitleView;
    private LinearLayout mGroupShareLayout;
    private LinearLayout mAgreeLayout;
    private LinearLayout mReplyCountLayout;
    private TextView mGroupAgreeView;
    private TextView mGroupReplyView;
    private GroupImageView mReplyThreePicItemView;
    private ImageView mAgreeIcon;
    private ImageView mReplyAgreeIcon;
    private View mGodLine;
    private GroupListEntity mEntity;
    private Context mContext;

    public TopicHotViewHolder(BaseViewHolder mHolder) {
        mHeaderLayout=mHolder.getView(R.id.head_layout);
        mReplyLayout=mHolder.getView(R.id.reply_layout);
        mReplyHeadView=mHolder.getView(R.id.reply_head);
        mReplyAgreeView=mHolder.getView(R.id.reply_agree2);
        mReplyUserNameView=mHolder.getView(R.id.reply_user_name);

        mReplyTitleView=mHolder.getView(R.id.reply_title);
        mGroupShareLayout=mHolder.getView(R.id.share_layout);
        mAgreeLayout=mHolder.getView(R.id.agree_layout);
        mReplyCountLayout=mHolder.getView(R.id.reply_count_layout);
        mGroupAgreeView=mHolder.getView(R.id.group_agree);
        mGroupReplyView=mHolder.getView(R.id.group_reply_count);
        mReplyThreePicItemView=mHolder.getView(R.id.reply_more_pic);
        mAgreeIcon=mHolder.getView(R.id.agree_icon);
        mReplyAgreeIcon=mHolder.getView(R.id.reply_agree_icon);
        mGodLine=mHolder.getView(R.id.god_line); //上下分级线 mGodLine

        mGroupShareLayout.setOnClickListener(this);
        mAgreeLayout.setOnClickListener(this);

        // This view is only needed as a click target, so it is not kept in a field.
        mHolder.getView(R.id.reply_agree_layout).setOnClickListener(this);
    }

    public void setupView(Context mContext, GroupListEntity mListEntity) {
        this.mEntity=mListEntity;
        this.mContext=mContext;
        if(mListEntity!=null){
            mHeaderLayout.setData(mListEntity);
            // The line is reset to hidden on every bind so a recycled card does not keep it from
            // its previous topic. It is shown again below only when the topic has a video and a
            // highlighted comment.
            mGodLine.setVisibility(View.GONE);
            // The liked state picks the selected or the normal thumb drawable; the comment's own
            // icon below is chosen the same way.
            mAgreeIcon.setImageResource(mListEntity.is_agree() ? R.drawable.icon_home_card_laud_s : R.drawable.icon_home_card_laud_n);
            if(mListEntity.getGod_comment()!=null){
                mReplyLayout.setVisibility(View.VISIBLE);
                GroupListEntity god_comment = mListEntity.getGod_comment();
                //热门评论布局
                mReplyAgreeView.setText(Lang.orDefault(""+god_comment.getUp(),"赞"));
                mReplyAgreeIcon.setImageResource(god_comment.is_agree() ? R.drawable.icon_home_card_laud_s : R.drawable.icon_home_card_laud_n);

                // Without an author only the name is hidden; the avatar view keeps whatever image
                // it last had.
                if(god_comment.getAuthor()==null){
                    mReplyUserNameView.setVisibility(View.GONE);
                }else {
                    mReplyUserNameView.setVisibility(View.VISIBLE);
                    UserEntity author = god_comment.getAuthor();
                    // The first pendant's URL goes along with the name; with no pendants, null is
                    // passed instead.
                    if(!Lang.isEmpty(author.pendant)){
                        mReplyUserNameView.setUsername(author.getUsername(), author.pendant.get(0).url);
                    }else{
                        mReplyUserNameView.setUsername(author.getUsername(), null);
                    }
                    mReplyHeadView.setImageURI(AppUtils.toImageUri(author.getAvatar()));
                }
                // The truncation rewrites the content on the model itself, not only on screen. A
                // 75-character comment becomes its first 60 characters plus "...", 63 in all.
                // Binding the same entity again cuts it back to the same 63 characters, so
                // repeated binds do not grow it.
                if(god_comment.getContent().length()>60){
                    god_comment.setContent(god_comment.getContent().substring(0,60)+"...");
                }
                EmojiManager.setEmojiText(mReplyTitleView, AppUtils.formatContent(god_comment.getContent()));
                mReplyThreePicItemView.setupView2(god_comment, 2);

                if(mListEntity.hasVideo()){//如果帖子有视频 则显示上下分级线
                    mGodLine.setVisibility(View.VISIBLE);
                }else{
                    mGodLine.setVisibility(View.GONE);
                }

            }else{
                // Without a highlighted comment the whole reply block is hidden, and mGodLine
                // stays hidden from the reset above.
                mReplyLayout.setVisibility(View.GONE);
            }
            // A like count of zero or less shows the label "赞" instead of a number.
            mGroupAgreeView.setText(mListEntity.getLike_num()>0 ? String.valueOf(mListEntity.getLike_num()) : "赞");
            // The comment count arrives as a string. It is shown as-is when it parses to a
            // positive number; otherwise the label "评论" is shown.
            mGroupReplyView.setText(Lang.parseInt(mListEntity.getComment_num()) > 0 ? mListEntity.getComment_num() : "评论");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Each onClickEventEnter(v, this) is matched by onClickEventExit() on every way out, including the early return
        // below. Keep that pairing on any new exit path.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        if(v.getId()==R.id.share_layout){
            if(mEntity==null){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Shares through the router, passing the share title twice, then the share URL, the
            // type "topic" and the topic id as text.
            RouterNavigator.shareSocial(null, mEntity.getShare_title(), mEntity.getShare_title(), mEntity.getShare_url(), "topic", mEntity.getId() + "");
        }else if(v.getId()==R.id.agree_layout){
            if(mEntity!=null){
                // The topic like uses MODE_SECOND; the comment like below uses MODE_THIRD with the
                // comment's own id.
                AppService.startGroupAgree(mContext, mEntity.getId(), Placement.MODE_SECOND);
            }
        }else if(v.getId()==R.id.reply_agree_layout){
            // This branch reads mEntity and its highlighted comment without a null check. It
            // depends on setupView having bound an entity that has a comment, which is also the
            // only case in which the reply layout is visible.
            AppService.startGroupAgree(mContext, mEntity.getGod_comment().getId(), Placement.MODE_THIRD);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
