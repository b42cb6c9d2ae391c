/*
 * Builds the video page's info list: an optional author header row, then related videos and the
 * author's other videos as EntityListAdapter rows, then the footer. showData replaces the related
 * videos, addData takes the type-44 entity as the header and appends the rest, and setFollow and
 * changeRewordNum change the header texts, each refreshing the whole list. Tapping a video row
 * posts a VideoRelateEvent on the default EventBus with the tapped video's id and this page's id,
 * while the header's follow and reward taps go to the listeners given to the constructor.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.NewsVideoActivity;
import com.ralvador.news.fragment.VideoInfoFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页的“简介”：第一行是作者和操作（关注 / 已关注、打赏人数），
 * 下面是相关视频和作者的其它视频（封面、标题）。
 */
public class VideoInfoAdapter extends EntityListAdapter<NewsVideoEntity> {

    /**
     * Differs from row type 0 and footer type 100, so the base never builds or binds the header as
     * a row.
     */
    private static final int TYPE_HEADER = 1;

    private final VideoInfoFragment.FollowListener mFollowListener;
    private final View.OnClickListener mRewardClickListener;
    /** 作者（addData 给出的类型 44） */
    private NewsVideoEntity mVideo;
    private boolean mFollowed;
    private int mRewardCount;

    /** 页面的视频 id（rewardId）：点相关视频时告诉页面从哪个视频切过去；preRefer 由页面在打赏时使用 */
    private final String mNewsId;

    public VideoInfoAdapter(Context context, VideoInfoFragment.FollowListener followListener, View.OnClickListener rewardClickListener,
                            String rewardId, String preRefer) {
        // mEntities holds only the non-header videos; the header lives in mVideo.
        super(context, new ArrayList<NewsVideoEntity>(), null);
        mFollowListener = followListener;
        mRewardClickListener = rewardClickListener;
        mNewsId = rewardId;
    }

    /** 相关视频 */
    public void showData(List<NewsVideoEntity> related) {
        // Clearing also drops the author's other videos added earlier by addData, so they survive
        // only if addData runs after showData.
        mEntities.clear();
        if (related != null) {
            mEntities.addAll(related);
        }
        notifyDataSetChanged();
    }

    /** 作者（类型 44）作为头部，作者的其它视频（类型 45）接在相关视频后面 */
    public void addData(List<NewsVideoEntity> list) {
        if (list != null) {
            for (NewsVideoEntity entity : list) {
                // A later type-44 entity replaces the earlier header; every other type, 45
                // included, is appended in arrival order.
                if (entity.getViewType() == 44) {
                    mVideo = entity;
                } else {
                    mEntities.add(entity);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** 打赏后更新人数 */
    public void changeRewordNum(NewsVideoEntity entity) {
        // The count is the size of the entity's list, 0 when the entity or its list is null; e.g.
        // 3 entries show "打赏 · 3 人".
        mRewardCount = entity != null && entity.getList() != null ? entity.getList().size() : 0;
        notifyDataSetChanged();
    }

    /** 是否已关注作者 */
    public void setFollow(boolean followed) {
        mFollowed = followed;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return mVideo == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Counting the header here lets the base logic place the footer after it: header plus 4
        // videos give 5 data rows, with the footer at 5 when enabled.
        return headerCount() + super.getCount();
    }

    @Override
    public NewsVideoEntity getItem(int position) {
        // With a header, position 0 is mVideo and position 2 is mEntities[1]; without one,
        // position 2 is mEntities[2].
        if (position < headerCount()) {
            return mVideo;
        }
        int index = position - headerCount();
        return index >= 0 && index < mEntities.size() ? mEntities.get(index) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Non-header positions get 0 or 100 from EntityListAdapter using the getCount above.
        return position < headerCount() ? TYPE_HEADER : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_HEADER) {
            // Rows and the footer both get this listener; the footer's position maps past the
            // list, gives a null item, and nothing is posted.
            final RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点相关视频或作者的其它视频：页面换成这个视频播放
                    NewsVideoEntity item = getItem(holder.getAdapterPosition());
                    // The id comes from the video's aid, else from feedVideo; with neither, no
                    // event is sent.
                    String id = item == null ? null : item.getVideo() != null ? item.getVideo().getAid()
                            : item.feedVideo != null ? item.feedVideo.id : null;
                    if (!TextUtils.isEmpty(id)) {
                        EventBus.getDefault().post(new NewsVideoActivity.VideoRelateEvent(id, mNewsId));
                    }
                }
            });
            return holder;
        }
        // The header is built in code, and onBindViewHolder finds the title, follow and reward
        // views by child index, so the addView order here must match the binding.
        Context context = parent.getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(0xFF333333);
        header.addView(title);
        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        TextView follow = new TextView(context);
        follow.setTextColor(0xFF16B13A);
        follow.setPadding(0, padding / 2, padding, padding / 2);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFollowListener != null) {
                    // Passes the current follow state and leaves the choice of following or
                    // unfollowing to the listener.
                    mFollowListener.onFollow(mFollowed);
                }
            }
        });
        actions.addView(follow);
        TextView reward = new TextView(context);
        reward.setTextColor(0xFFFF8A00);
        reward.setPadding(0, padding / 2, 0, padding / 2);
        reward.setOnClickListener(mRewardClickListener);
        actions.addView(reward);
        header.addView(actions);
        return new RecyclerView.ViewHolder(header) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checks the position's type rather than the holder class, because the header holder is an
        // anonymous ViewHolder.
        if (getItemViewType(position) != TYPE_HEADER) {
            super.onBindViewHolder(holder, position);
            return;
        }
        LinearLayout header = (LinearLayout) holder.itemView;
        ((TextView) header.getChildAt(0)).setText(mVideo.feedAuthor != null ? mVideo.feedAuthor.name : mVideo.getTitle());
        // mVideo is set here, since the header type only exists while it is; the title is the feed
        // author's name when there is one, otherwise the video title.
        LinearLayout actions = (LinearLayout) header.getChildAt(1);
        ((TextView) actions.getChildAt(0)).setText(mFollowed ? "已关注" : "+ 关注");
        ((TextView) actions.getChildAt(1)).setText(mRewardCount > 0 ? "打赏 · " + mRewardCount + " 人" : "打赏");
    }

    @Override
    protected String getImage(NewsVideoEntity item) {
        // Image priority: feedVideo thumb, then the nested video's litpic, then the entity's own
        // thumb.
        if (item.feedVideo != null) {
            return item.feedVideo.thumb;
        }
        return item.getVideo() != null ? item.getVideo().getLitpic() : item.getThumb();
    }

    @Override
    protected CharSequence getTitle(NewsVideoEntity item) {
        if (item.feedVideo != null) {
            return item.feedVideo.title;
        }
        return item.getVideo() != null ? item.getVideo().getTitle() : item.getTitle();
    }

    @Override
    protected CharSequence getSubTitle(NewsVideoEntity item) {
        // A nested video shows its comment count, and 0 comments gives null, which hides the line;
        // otherwise the duration comes from feedVideo or the entity itself.
        if (item.getVideo() != null) {
            int comments = item.getVideo().getComments_total();
            return comments > 0 ? comments + " 评论" : null;
        }
        return item.feedVideo != null ? item.feedVideo.video_time : item.getVideo_time();
    }
}
