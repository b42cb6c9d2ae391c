/*
 * Binds one thread row in a list: the avatar, author name, tagged title and body, divider and post
 * time. It then fills the subclass's own views by checking the holder's runtime type.
 * setupCoterieData is the entry point; it calls setTitleContent and, for a CoterieViewHolder, that
 * holder's addNormalAttachments, so the shared row and the image strip are refreshed together on
 * each bind. Threads flagged PK get an arena-suffixed name and no time or reply text. Most
 * branches set a view both ways because holders are recycled and would otherwise keep the previous
 * row's state.
 */
package com.ralvador.group.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.group.R;
import com.ralvador.library.ui.view.FixConsumeTouchTagsTextView;
import com.ralvador.library.ui.view.TagsTextView;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmojiManager;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BaseCoterieViewHolder extends RecyclerView.ViewHolder {
    /**
     * Value of getIs_pk that marks a PK thread; any other value is treated as a normal post.
     */
    public static final int PK = 1;
    private SimpleDraweeView mHead;
    private MarkTextView mUsername;
    private FixConsumeTouchTagsTextView mTitle;
    private TextViewFixTouchConsume mContent;
    private TextView mThreadData;
    /**
     * Divider under the row; it is null-checked before use, so a layout without it still binds.
     */
    private View mDiver;

    BaseCoterieViewHolder(View itemView) {
        super(itemView);
        mHead = itemView.findViewById(R.id.head);
        mUsername = itemView.findViewById(R.id.username);
        mTitle = itemView.findViewById(R.id.title);
        mContent = itemView.findViewById(R.id.content);
        mThreadData = itemView.findViewById(R.id.thread_data);
        mDiver = itemView.findViewById(R.id.diver_layout);
    }

    /**
     * Does nothing when entity is null, leaving the recycled views as they were. index is the row
     * position and count the row total; together they drive the divider and the avatar tag.
     */
    public void setupCoterieData(Context mContext, ThreadEntity entity, int index, int count, View.OnClickListener onAvatarClickListener){
        if (entity != null) {
            UserEntity author = entity.getAuthor();
            if (author != null) {
                if (!TextUtils.isEmpty(author.getAvatar())) {
                    mHead.setController(AppUtils.getDraweeController(author.getAvatar()));
                } else {
                    mHead.setImageResource(R.drawable.lib_icon_default_user_head);
                }
                if (!TextUtils.isEmpty(author.getUsername())) {
                    // For a PK thread the shown name is the username plus the arena string, with
                    // the arena text passed to getHighlightText as the part to colour with
                    // lib_color_font2; e.g. username "abc" becomes "abc" followed by the arena
                    // text.
                    if (entity.getIs_pk() != PK) {
                        mUsername.setUsername(author.getUsername(), author.getMedal_url());
                    } else {
                        String arena = author.getUsername()+mContent.getResources().getString(R.string.text_arena);
                        mUsername.setUsername(AppUtils.getHighlightText(mContext, arena, mContent.getResources().getString(R.string.text_arena), R.color.lib_color_font2), author.getMedal_url());
                    }
                } else {
                    // A blank name and medal stop a recycled row from showing the previous author.
                    mUsername.setUsername("", "");
                }
            } else {
                mHead.setImageResource(R.drawable.lib_icon_default_user_head);
                mUsername.setUsername("", "");
            }

            if (mDiver != null) {
                // Hides the divider only on the last row: with count 5, index 4 hides it and
                // indices 0 to 3 show it, while a count of 0 never matches.
                if (index == count - 1) {
                    mDiver.setVisibility(View.GONE);
                } else {
                    mDiver.setVisibility(View.VISIBLE);
                }
            }

            setTitleContent(entity);
            // The row index is stored on the avatar before the listener is attached, so one
            // listener shared by all rows can tell them apart by the clicked view's tag.
            mHead.setTag(index);
            mHead.setOnClickListener(onAvatarClickListener);
            if (entity.getIs_pk() == PK) {
                mThreadData.setVisibility(View.GONE);
            } else {
                if(!TextUtils.isEmpty(entity.getCreated_at())) {
                    mThreadData.setVisibility(View.VISIBLE);
                    mThreadData.setText(DateUtil.formatRelativeTimeWithClock(entity.getCreated_at()));
                } else {
                    // INVISIBLE keeps the time slot's space when the date is missing, whereas PK
                    // rows drop the slot with GONE.
                    mThreadData.setVisibility(View.INVISIBLE);
                }
            }

            // Subclass views are filled here by runtime type, reaching the package-private fields
            // of CoterieViewHolder and WaterfallViewHolder directly.
            if (this instanceof  CoterieViewHolder) {
                CoterieViewHolder holder = (CoterieViewHolder)this;
                holder.addNormalAttachments(mContext, entity);
                // Reply text appears only for non-PK threads that have a reply count. "ask"
                // threads use the ask_comment wording and other threads use topic_reply_count;
                // every other case clears the text.
                if (entity.getIs_pk() != PK && !TextUtils.isEmpty(entity.getTotal_replies())) {
                    if ("ask".equals(entity.getThread_type())) {
                        holder.mReport.setText(mContext.getString(R.string.ask_comment, entity.getTotal_replies()));
                    } else {
                        holder.mReport.setText(mContext.getString(R.string.topic_reply_count, entity.getTotal_replies()));
                    }
                } else {
                    holder.mReport.setText("");
                }

                if(entity.lottery>0){
                    holder.lotteryIv.setVisibility(View.VISIBLE);
                }else{
                    holder.lotteryIv.setVisibility(View.GONE);
                }
                if (entity.getSolution() == 1) {
                    holder.mResolved.setVisibility(View.VISIBLE);
                } else {
                    holder.mResolved.setVisibility(View.GONE);
                }
            } else if (this instanceof WaterfallViewHolder) {
                WaterfallViewHolder holder = (WaterfallViewHolder)this;
                holder.mImageLayout.setData(entity);
                holder.mComment.setText(mContext.getString(R.string.topic_reply_count, entity.getTotal_replies()));
            }
        }
    }

    /**
     * Builds the tag list, then picks a layout. With a title, the title and tags go to mTitle and
     * the body to mContent. Without a title, the body moves into mTitle with the tags and mContent
     * is hidden. With neither, both views are hidden and the tags are not shown.
     */
    private void setTitleContent(ThreadEntity entity) {
        List<TagsTextView.TagItem> tags = new ArrayList<>();
        //tag
        if (entity.tags != null && !entity.tags.isEmpty()) {
            for (ThreadEntity.TagModel item : entity.tags) {
                // Skips null entries and tags with no text or colour, so only complete tags reach
                // TagsTextView.
                if (item == null || TextUtils.isEmpty(item.tag) || TextUtils.isEmpty(item.tag_color)) {
                    continue;
                }
                tags.add(new TagsTextView.TagItem(item.tag, item.tag_color, null));
            }
        }
        //title
        if (!TextUtils.isEmpty(entity.getTitle())) {
            // Text is trimmed before emoji parsing, and the title's text size is passed so the
            // emoji scale with the font.
            mTitle.setText(tags, EmojiManager.parseEmojisForView(entity.getTitle().trim(), mTitle.getTextSize()));
            mTitle.setVisibility(View.VISIBLE);
            //title content
            if (!TextUtils.isEmpty(entity.getContent())) {
                EmojiManager.setEmojiText(mContent, entity.getContent().trim());
                mContent.setVisibility(View.VISIBLE);
            } else {
                mContent.setVisibility(View.GONE);
            }
        } else {
            //Content
            if (!TextUtils.isEmpty(entity.getContent())) {
                mTitle.setText(tags,
                        EmojiManager.parseEmojisForView(entity.getContent().trim(), mTitle.getTextSize()));
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTitle.setVisibility(View.GONE);
            }
            mContent.setVisibility(View.GONE);
        }
    }
}
