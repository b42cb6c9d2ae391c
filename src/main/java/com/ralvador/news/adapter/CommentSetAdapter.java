/*
 * Renders a comment list in a RecyclerView, where each CommentEntity's type and video info pick
 * one of several row kinds: title rows with a sort toggle, an empty-comments tip, score detail,
 * video info, group topic header and share icon rows, plus plain and video comment rows, with a
 * load-more footer left to the superclass. getItemViewType maps each entity to a view type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it from the comment
 * list or from entities passed in through the setters. GIF helpers of attached comment rows are
 * tracked so onPause and onResume can stop and restart them. Subclasses implement onSort to
 * receive each new sort order.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.IStatPage;
import com.ralvador.news.OnPlayListener;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.holder.BaseCommentViewHolder;
import com.ralvador.news.holder.NewsVideoInfoViewHolder;
import com.ralvador.news.holder.ScoreDetailViewHolder;
import com.ralvador.news.model.GroupListEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.CommentItemGifHelper;
import com.ralvador.news.view.GroupShareIconView;
import com.ralvador.news.view.GroupTopicHeaderView;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CommentSetAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * When true, comments carrying video_info become video rows, and title rows without a sort
     * button also hide their divider.
     */
    private boolean mHasVideo;
    /**
     * The caller's list is kept by reference; positions in it are the adapter positions used by
     * binding, getItem and the head click listener.
     */
    private List<CommentEntity> mCommentList;
    private String mScheme;
    private String mNewsId;
    private boolean isFeed;
    private OnPlayListener mPlayListener;
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mOnLoveTeamClickListener;
    private Context mContext;
    /**
     * Holds only 0 or 1; dealOnSort flips it, 0 shows the sort_up icon and 1 shows sort_down.
     */
    private int mSortType;
    /**
     * The reward, PK report and group entities are read when their rows bind, so they must be set
     * before those rows appear; the group rows dereference mGroupListEntity without a null check.
     */
    private NewsVideoEntity mRewardEntity;
    private NewsGsonModel mPkReportEntity;
    private GroupListEntity mGroupListEntity;
    /**
     * Both agree icon paths are resolved once in the constructor and passed to every comment row
     * bind.
     */
    private String mAgreePath;
    private String mAgreeHighPath;
    /**
     * Holds the GIF helpers of comment rows currently attached to the window; the attach and
     * detach callbacks keep it in step, and onPause and onResume walk it.
     */
    protected List<CommentItemGifHelper> mCommentItemGifHelpers = new ArrayList<>();
    private boolean isFromGroup;
    private IStatPage mStatPage;

    /**
     * The clicked view's tag must be an Integer row position; any other tag is ignored. The
     * matching comment's user fields and mScheme are passed to the user center route.
     */
    protected View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() == null || !(view.getTag() instanceof Integer)) {
                return;
            }
            final CommentEntity item = mCommentList.get((Integer) view.getTag());
            RouterNavigator.openUserCenter(mContext, item.getUser().getUsername(), item.getUser().getLogined_at(), String.valueOf(item.getUser().getId()),
                    item.getUser().getAvatar(), mScheme);
        }
    };

    /**
     * Every sort button click goes through dealOnSort, so the icon and the sort type change
     * together.
     */
    private View.OnClickListener mSortOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dealOnSort((Button) v);
        }
    };

    /**
     * hotLoves becomes the backing comment list, and the context must already be usable because
     * the agree paths are looked up here.
     */
    public CommentSetAdapter(Context context, boolean hasVideo, List<CommentEntity> hotLoves, String scheme, String newsId,
                             boolean isFeed, OnPlayListener playListener, View.OnTouchListener onTouchListener, View.OnClickListener loveTeamLister, boolean isFromGroup) {
        super(context);
        this.mContext = context;
        this.mHasVideo = hasVideo;
        this.mCommentList = hotLoves;
        this.mScheme = scheme;
        this.mNewsId = newsId;
        this.isFeed = isFeed;
        this.mPlayListener = playListener;
        this.mOnTouchListener = onTouchListener;
        this.mOnLoveTeamClickListener = loveTeamLister;
        this.mAgreePath = AppUtils.getAgreePath(mContext);
        this.mAgreeHighPath = AppUtils.getAgreeHighPath(mContext);
        this.isFromGroup = isFromGroup;
    }

    /**
     * Flips the sort type, redraws the right-hand icon at 6 by 12 dp, then calls onSort with the
     * new value; for example, from 0 it shows sort_down and calls onSort(1). A null button changes
     * nothing, not even the sort type.
     */
    public void dealOnSort(Button sortBtn) {
        if (sortBtn != null) {
            mSortType = mSortType == 0 ? 1 : 0;
            Drawable drawable = context.getResources().getDrawable(mSortType == 0 ? R.drawable.sort_up
                    : R.drawable.sort_down);
            drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 6.0F),
                    DensityUtils.dip2px(mContext, 12.0F));
            sortBtn.setCompoundDrawables(null, null, drawable, null);
            sortBtn.setCompoundDrawablePadding(10);
            onSort(mSortType);
        }
    }

    /**
     * Called from dealOnSort after the toggle, with the new type 0 or 1.
     */
    public abstract void onSort(int type);

    public void setStatPage(IStatPage statPage) {
        this.mStatPage = statPage;
    }

    /**
     * Creates and keeps an empty list when none was given, so callers can add to it and getCount
     * will see the additions.
     */
    public List<CommentEntity> getCommentList() {
        if (this.mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        return mCommentList;
    }

    public void setRewardEntity(NewsVideoEntity rewardEntity) {
        this.mRewardEntity = rewardEntity;
    }

    public void setPkReportEntity(NewsGsonModel pkReportEntity) {
        this.mPkReportEntity = pkReportEntity;
    }

    /**
     * Copies the author into the thread info before storing it, so the group header row, which
     * binds from the thread info, shows the author.
     */
    public void setGroupEntity(GroupListEntity groupListEntity) {
        if (groupListEntity != null && groupListEntity.getAuthor() != null
                && groupListEntity.getThread_info() != null) {
            groupListEntity.getThread_info().setAuthor(groupListEntity.getAuthor());
        }
        mGroupListEntity = groupListEntity;
    }

    /**
     * Returns null outside 0 to getCount() - 1; with five comments, position 5 gives null, as does
     * any position on an empty list.
     */
    public CommentEntity getItem(int position) {
        if (mCommentList == null || mCommentList.isEmpty()
                || position < 0 || position > getCount() - 1) {
            return null;
        }
        return mCommentList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // MATCH_PARENT width and WRAP_CONTENT height are set by hand because these rows are
        // inflated without a parent.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Type 3 is a section title row that may carry the sort button.
        if (viewType == 3) {
            View title = LayoutInflater.from(mContext).inflate(R.layout.comment_title, null);
            title.setLayoutParams(layoutParams);
            viewHolder = new TitleViewHolder(title);
        } else if (viewType == 18) {
            View tipView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_empty, null);
            tipView.setLayoutParams(layoutParams);
            viewHolder = new TitleView2Holder(tipView);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_set, null);
            VideoViewHolder holder = new VideoViewHolder(view);
            holder.setListener(mOnLoveTeamClickListener, mOnTouchListener, mPlayListener, mHeadClickListener);
            viewHolder = holder;
        } else if (viewType == 19) {
            // These rows inflate against the parent, so their layout params come from the XML
            // instead of being set here.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_news_base2, parent, false);
            viewHolder = new ScoreDetailViewHolder(itemView, context);
        } else if (viewType == 15) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_video_info_info, parent, false);
            viewHolder = new NewsVideoInfoViewHolder(itemView, context);
        } else if (viewType == 20) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_group_topic_header, parent, false);
            viewHolder = new GroupHeadHolder(itemView);
        } else if (viewType == 21) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_share_icon_group_view, parent, false);
            viewHolder = new GroupShareIconHolder(itemView);
        } else if (viewType == 100) {
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType != -1) {
            View viewChildItem = LayoutInflater.from(mContext).inflate(R.layout.item_comment_set, null);
            BaseCommentViewHolder holder = new BaseCommentViewHolder(viewChildItem);
            // Holders take the stat page at creation, so setStatPage must run before rows are
            // created to reach them.
            holder.setStatPage(mStatPage);
            holder.setListener(mOnLoveTeamClickListener, mOnTouchListener, mPlayListener, mHeadClickListener);
            viewHolder = holder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        // The load-more row is handed to the superclass before the comment list is read.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
            return;
        }

        CommentEntity entity = mCommentList.get(position);
        if (entity == null) {
            return;
        }

        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.mTitleView.setText(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
            // Every title shows its divider except the one in the first row.
            if (position > 0) {
                titleHolder.mDiverView.setVisibility(View.VISIBLE);
            } else {
                titleHolder.mDiverView.setVisibility(View.GONE);
            }
            // Only a type 3 title that is not a recommendation gets the sort button, with its icon
            // redrawn from the current mSortType so rebinding keeps it in step with the last
            // toggle.
            if (entity.getType() == 3 && !entity.isRecommend()) {
                titleHolder.mSortBtn.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(mSortType == 0 ? R.drawable.sort_up
                        : R.drawable.sort_down);
                drawable.setBounds(0, 0, DensityUtils.dip2px(context, 6.0F),
                        DensityUtils.dip2px(context, 12.0F));
                titleHolder.mSortBtn.setCompoundDrawablePadding(10);
                titleHolder.mSortBtn.setCompoundDrawables(null, null, drawable, null);
                titleHolder.mSortBtn.setOnClickListener(mSortOnClickListener);
            } else {
                titleHolder.mSortBtn.setVisibility(View.GONE);
                // In video mode, titles without a sort button drop the divider even past the first
                // row.
                if (mHasVideo) {
                    titleHolder.mDiverView.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof ScoreDetailViewHolder) {
            ((ScoreDetailViewHolder) holder).setData(mPkReportEntity);
        } else if (holder instanceof NewsVideoInfoViewHolder) {
            ((NewsVideoInfoViewHolder) holder).setData(mRewardEntity, mNewsId, isFeed);
        } else if (holder instanceof TitleView2Holder) {
            ((TitleView2Holder) holder).mTitleView.setText(context.getString(R.string.empty_comments_article));
            ((TitleView2Holder) holder).mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        } else if (holder instanceof GroupHeadHolder) {
            ((GroupHeadHolder) holder).mGroupTopicHeaderView.setData(mGroupListEntity.getThread_info(), 1);
        } else if (holder instanceof GroupShareIconHolder) {
            ((GroupShareIconHolder) holder).mGroupTopicHeaderView.setupView(mGroupListEntity.getShare_info().getList());
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).setVideoViewData(mContext, mCommentList.get(position), position, mAgreeHighPath, mAgreePath, isFromGroup);
        } else if (holder instanceof BaseCommentViewHolder) {
            ((BaseCommentViewHolder) holder).setChildViewData(mContext, mCommentList.get(position), position, mAgreeHighPath, mAgreePath, isFromGroup);
            ((BaseCommentViewHolder) holder).setStatPosition(position);
        }
    }


    /**
     * A row leaving the screen stops its GIF and is dropped from the tracked helpers, so onResume
     * will not restart it; group headers release their content.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCommentViewHolder) {
            CommentItemGifHelper gifHelper = ((BaseCommentViewHolder) holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.remove(gifHelper);
            gifHelper.pauseAnimation();
        } else if (holder instanceof GroupHeadHolder) {
            ((GroupHeadHolder) holder).mGroupTopicHeaderView.release();
        }
    }

    /**
     * A row entering the screen is tracked and starts its GIF; group headers start auto play.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCommentViewHolder) {
            CommentItemGifHelper gifHelper = ((BaseCommentViewHolder) holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.add(gifHelper);
            gifHelper.play();
        } else if (holder instanceof GroupHeadHolder) {
            ((GroupHeadHolder) holder).mGroupTopicHeaderView.autoPlay();
        }
    }

    /**
     * Pauses only the helpers of rows attached right now.
     */
    public void onPause() {
        for (CommentItemGifHelper helper : mCommentItemGifHelpers) {
            helper.pauseAnimation();
        }
    }

    public void onResume() {
        for (CommentItemGifHelper helper : mCommentItemGifHelpers) {
            helper.play();
        }
    }

    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }

    /**
     * Counts comments only; the load-more footer is not included in this number.
     */
    @Override
    public int getCount() {
        return Lang.isEmpty(mCommentList) ? 0 : mCommentList.size();
    }

    /**
     * Checks run in order: footer gives 100, a missing entity gives -1, video info in video mode
     * gives TYPE_VIDEO whatever the entity type, header and tip types keep their own value, 0 maps
     * to TYPE_HOT, 4 to TYPE_HOT_TOPIC, and anything else to TYPE_NORMAL. For example, a type 3
     * title that carries video info in video mode becomes a video row, and a type 4 comment
     * becomes view type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreItemView(position)) {
            return 100;
        }
        CommentEntity entity = getItem(position);
        if (entity == null) {
            return -1;
        }
        int type = entity.type;

        List<Thumb2Model> videoInfos = entity.video_info;

        if (videoInfos != null && videoInfos.size() > 0 && mHasVideo) {
            return TYPE_VIDEO;
        } else if (type == 3 || type == 15
                || type == 19 || type == 20
                || type == 21 || type == 18) {
            // header, info and empty-tip rows keep their own type
            return type;
        }

        if (type == 0) {
            return TYPE_HOT;
        } else if (type == 4) {
            return TYPE_HOT_TOPIC;
        }

        return TYPE_NORMAL;
    }

    /**
     * TYPE_HOT, TYPE_NORMAL and TYPE_HOT_TOPIC all end up as plain comment rows in
     * onCreateViewHolder; only TYPE_VIDEO has its own branch there.
     */
    private static final int TYPE_HOT = 0;

    private static final int TYPE_HOT_TOPIC = 2;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_VIDEO = 7;


    /**
     * Holds the title text, the sort button and the divider from the comment_title layout.
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleView;
        private Button mSortBtn;
        private View mDiverView;

        TitleViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.text);
            mSortBtn = itemView.findViewById(R.id.sort);
            mDiverView = itemView.findViewById(R.id.diver);
        }
    }

    /**
     * Holds the one text view that shows the empty-comments string at 14 dip.
     */
    private final class TitleView2Holder extends RecyclerView.ViewHolder {
        private TextView mTitleView;

        TitleView2Holder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.text);
        }
    }

    /**
     * The inflated root itself must be a GroupTopicHeaderView, since it is cast directly.
     */
    private final class GroupHeadHolder extends RecyclerView.ViewHolder {

        private GroupTopicHeaderView mGroupTopicHeaderView;

        GroupHeadHolder(View itemView) {
            super(itemView);
            mGroupTopicHeaderView = (GroupTopicHeaderView) itemView;
        }
    }

    /**
     * The inflated root must be a GroupShareIconView; the field holds that view despite its name.
     */
    private final class GroupShareIconHolder extends RecyclerView.ViewHolder {

        private GroupShareIconView mGroupTopicHeaderView;

        GroupShareIconHolder(View itemView) {
            super(itemView);
            mGroupTopicHeaderView = (GroupShareIconView) itemView;
        }
    }

    /**
     * Exists so onBindViewHolder can tell video rows apart from plain comment rows; it adds no
     * behaviour of its own.
     */
    private final class VideoViewHolder extends BaseCommentViewHolder {
        VideoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
