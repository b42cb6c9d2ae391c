/*
 * Renders a list of gif archive entries in a RecyclerView using two row layouts: image rows and
 * room rows, chosen per item by its isLast flag. setData replaces the list and refreshes.
 * getItemViewType picks the layout, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it. Clicks on either row kind end in dealCommon, which marks the entry
 * read and starts the matching activity. Until setData is called the list is null and the adapter
 * reports zero items.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsGifModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.RouterNavigator;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_ROOM = 2;
    /**
     * Holds the caller's list itself, so later edits to it show only after another setData or
     * notify call.
     */
    private List<NewsGifModel.ArchivesEntity> mList;
    private Context mContext;
    private String mTabId;

    public GalleryAdapter(Context context, String mTabId) {
        this.mContext = context;
        this.mTabId = mTabId;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry falls back to the image layout and is bound as a blank image row. An entry
        // with isLast true gets TYPE_ROOM (2), any other gets TYPE_IMAGE (1).
        return (mList.get(position) != null) ? (mList.get(position).isLast ? TYPE_ROOM : TYPE_IMAGE) : TYPE_IMAGE;
    }

    public void setData(List<NewsGifModel.ArchivesEntity> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only the two known types, so one branch below always assigns a
        // holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_gif_gallery_child, parent, false);
            holder = new ViewHolderImage(view);
        } else if (viewType == TYPE_ROOM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_gif_gallery_child_chat, parent, false);
            holder = new ViewHolderRoom(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Both the holder class and the current item type are checked before casting, so a holder
        // of the other kind is never filled with the wrong fields.
        if (holder instanceof ViewHolderImage && getItemViewType(position) == TYPE_IMAGE) {
            final NewsGifModel.ArchivesEntity entity = mList.get(position);
            // For a null entry the else branch clears text, image and click listener, so a
            // recycled row does not keep showing or opening the previous item.
            if (entity != null) {
                ((ViewHolderImage) holder).mImage.setImageURI(AppUtils.toUri(entity.thumb));
                ((ViewHolderImage) holder).mTimeTv.setText(Lang.formatTime(entity.time));
                // The comment count appears only when the entry enables it. Otherwise the view is
                // hidden, not just emptied.
                if (entity.isShow_comments()) {
                    ((ViewHolderImage) holder).mCommentsTv.setText(mContext.getResources().getString(R.string.news_comment_count, entity.comments_total + ""));
                    ((ViewHolderImage) holder).mCommentsTv.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolderImage) holder).mCommentsTv.setVisibility(View.GONE);
                }
                ((ViewHolderImage) holder).mDescribeTv.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
                ((ViewHolderImage) holder).mDescribeTv.setSelected(ReadRecordUtils.isRead(entity.id));
                ((ViewHolderImage) holder).mLayoutGif.setTag(entity);
                ((ViewHolderImage) holder).mLayoutGif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        // The instrumentation enter and exit calls bracket the handler body and
                        // must stay paired.
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        VdsAgent.onClick(this, view);
                        ((ViewHolderImage) holder).mDescribeTv.setSelected(true);
                        dealCommon(entity);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // The trimmed score is written back into the entity. A whitespace-only score such
                // as "  " therefore becomes empty and hides the score view.
                if (entity.score != null)
                    entity.score = entity.score.trim();
                if (TextUtils.isEmpty(entity.score)) {
                    ((ViewHolderImage) holder).mScore.setVisibility(View.GONE);
                } else {
                    ((ViewHolderImage) holder).mScore.setText(entity.score);
                    ((ViewHolderImage) holder).mScore.setVisibility(View.VISIBLE);
                }
                ((ViewHolderImage) holder).mEventPic.setImageURI(AppUtils.toUri(entity.event_img));
            } else {
                ((ViewHolderImage) holder).mImage.setImageURI(AppUtils.toUri(""));
                ((ViewHolderImage) holder).mTimeTv.setText("");
                ((ViewHolderImage) holder).mCommentsTv.setText("");
                ((ViewHolderImage) holder).mDescribeTv.setText("");
                ((ViewHolderImage) holder).mLayoutGif.setOnClickListener(null);
                ((ViewHolderImage) holder).mScore.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolderRoom && getItemViewType(position) == TYPE_ROOM) {
            // Room rows show the entry's total as a formatted member count. They use the shared
            // tag-based listener instead of a per-row closure.
            if (mList.get(position) != null) {
                final NewsGifModel.ArchivesEntity entity = mList.get(position);
                ((ViewHolderRoom) holder).mCountTv.setText(mContext.getResources().getString(R.string.news_gif_members_count, entity.total + ""));
                ((ViewHolderRoom) holder).mTitleTv.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
                ((ViewHolderRoom) holder).mLayoutRoom.setTag(entity);
                ((ViewHolderRoom) holder).mLayoutRoom.setOnClickListener(mOnItemClickListener);
            } else {
                ((ViewHolderRoom) holder).mCountTv.setText("");
                ((ViewHolderRoom) holder).mTitleTv.setText("");
                ((ViewHolderRoom) holder).mLayoutRoom.setOnClickListener(null);
            }
        }
    }

    /**
     * Shared by all room rows; it recovers the entity from the tag set during binding. On a
     * missing tag it returns early, but it still calls onClickEventExit so the instrumentation
     * bracket closes.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            VdsAgent.onClick(this, v);
            NewsGifModel.ArchivesEntity entity = (NewsGifModel.ArchivesEntity) v.getTag();
            if (entity == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            dealCommon(entity);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Records the read state first, then builds an intent from the entry type and starts it
     * through the adapter's context.
     */
    private void dealCommon(NewsGifModel.ArchivesEntity entity) {
        // Entries with an empty id are opened without being recorded as read.
        if (!TextUtils.isEmpty(entity.id)) {
            ReadRecordUtils.markRead(mContext, entity.id);
        }
        Intent intent = null;
        // Room entries navigate through the scheme router using their url, and an empty url leaves
        // the intent null. Other entries open the news detail screen with their id and the current
        // time as navigation start.
        if (entity.isLast) {
            if (!TextUtils.isEmpty(entity.url)) {
                intent = AppSchemeRouter.getInstance().resolveIntent(mContext, entity.url);
            }
        } else {
            intent = RouterNavigator.buildNewsDetailIntent(mContext, new NewsExtraModel.Builder().newsId(entity.id)
                    .navigationStartTime(System.currentTimeMillis()).build());
        }
        // A null intent, from an empty url or an unresolved scheme, means the click does nothing
        // beyond the read mark.
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // A null list before setData counts as empty, so RecyclerView asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the room row's title, member count and the clickable container that carries the entity
     * tag.
     */
    private static class ViewHolderRoom extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        TextView mCountTv;
        View mLayoutRoom;

        ViewHolderRoom(View convertView) {
            super(convertView);
            mTitleTv = convertView.findViewById(R.id.tv_chat_title);
            mCountTv = convertView.findViewById(R.id.tv_chat_count);
            mLayoutRoom = convertView.findViewById(R.id.layout_room);
        }
    }

    /**
     * Holds the image row's views: thumbnail, time, comment count, title, score, event image and
     * the clickable container.
     */
    private static class ViewHolderImage extends RecyclerView.ViewHolder {
        SimpleDraweeView mImage;
        TextView mTimeTv;
        TextView mCommentsTv;
        TextView mDescribeTv;
        TextView mScore;
        SimpleDraweeView mEventPic;
        private LinearLayout mLayoutGif;

        ViewHolderImage(View convertView) {
            super(convertView);
            mImage = convertView.findViewById(R.id.iv_icon);
            mTimeTv = convertView.findViewById(R.id.tv_time);
            mCommentsTv = convertView.findViewById(R.id.tv_comments);
            mDescribeTv = convertView.findViewById(R.id.tv_describe);
            mLayoutGif = convertView.findViewById(R.id.layout_gif);
            mScore = convertView.findViewById(R.id.score);
            mEventPic = convertView.findViewById(R.id.icon_match_event);
        }
    }

}
