package com.ralvador.match.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvoro.core.Lang;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;
import com.ralvador.match.R;
import com.ralvador.match.holder.BaseCommentViewHolder;
import com.ralvador.news.IStatPage;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.holder.ScoreDetailViewHolder;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.CommentItemGifHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 比赛评论列表：分组标题（type 3，全部评论带排序按钮）、空评论提示（18）、战报（15）、广告和评论行；
 * 有视频的评论在 hasVideo 时用视频行显示
 */
public abstract class CommentSetAdapter extends LoadMoreRecyclerViewAdapter {

    /** 评论行里的视频被点击 */
    public interface OnPlayListener {
        void playResult(Thumb2Model model, int position);
    }

    private static final int TYPE_TITLE = 3;
    private static final int TYPE_VIDEO = 7;
    private static final int TYPE_REWARD = 15;
    private static final int TYPE_EMPTY = 18;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_LOAD_MORE = 100;
    /** 广告行的类型为 TYPE_ADS + ADS_TYPES 里的下标 */
    private static final int TYPE_ADS = 200;
    private static final String[] ADS_TYPES = {"picture_txt", "big_picture_txt", "three_picture_txt", "banner", "picture_txt_download", "big_picture_txt_download"};
    private static final int[] ADS_LAYOUTS = {R.layout.ads_item_type_normal, R.layout.ads_item_type_cover,
            R.layout.ads_item_type_album, R.layout.ads_item_type_banner, R.layout.ads_item_type_normal_download,
            R.layout.ads_item_type_cover_download};

    private Context mContext;
    private boolean mHasVideo;
    private List<CommentEntity> mCommentList;
    private String mScheme;
    private OnPlayListener mPlayListener;
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mOnLoveTeamClickListener;
    private IStatPage mStatPage;
    private int mSortType;
    private NewsGsonModel mRewardEntity;
    private PendantEntity mPendant;
    private String mAgreePath;
    private String mAgreeHighPath;
    private AdsRequestModel mAdsRequestModel;
    private List<CommentItemGifHelper> mCommentItemGifHelpers = new ArrayList<>();

    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // tag 是这一行在列表里的位置
            if (!(view.getTag() instanceof Integer)) {
                return;
            }
            CommentEntity item = getItem((Integer) view.getTag());
            if (item == null || item.getUser() == null) {
                return;
            }
            RouterNavigator.openUserCenter(mContext, item.getUser().getUsername(), item.getUser().getLogined_at(),
                    String.valueOf(item.getUser().getId()), item.getUser().getAvatar(), mScheme);
        }
    };

    private View.OnClickListener mSortOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dealOnSort((Button) v);
        }
    };

    public CommentSetAdapter(Context context, boolean hasVideo, List<CommentEntity> comments, String scheme, String newsId,
                             boolean isFeed, OnPlayListener playListener, View.OnTouchListener onTouchListener,
                             View.OnClickListener loveTeamListener) {
        super(context);
        mContext = context;
        mHasVideo = hasVideo;
        mCommentList = comments;
        mScheme = scheme;
        mPlayListener = playListener;
        mOnTouchListener = onTouchListener;
        mOnLoveTeamClickListener = loveTeamListener;
        mAgreePath = AppUtils.getAgreePath(context);
        mAgreeHighPath = AppUtils.getAgreeHighPath(context);
    }

    /**
     * 切换排序（0 最新、1 最热），按钮图标换成新的顺序后交给 onSort
     */
    public void dealOnSort(Button sortBtn) {
        if (sortBtn != null) {
            mSortType = mSortType == 0 ? 1 : 0;
            setSortIcon(sortBtn);
            onSort(mSortType);
        }
    }

    private void setSortIcon(Button sortBtn) {
        Drawable drawable = mContext.getResources().getDrawable(mSortType == 0 ? R.drawable.sort_up : R.drawable.sort_down);
        drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 6.0F), DensityUtils.dip2px(mContext, 12.0F));
        sortBtn.setCompoundDrawablePadding(10);
        sortBtn.setCompoundDrawables(null, null, drawable, null);
    }

    public abstract void onSort(int type);

    public void setStatPage(IStatPage statPage) {
        mStatPage = statPage;
    }

    /** 战报，显示在 type 15 的行 */
    public void setRewardEntity(NewsGsonModel rewardEntity) {
        mRewardEntity = rewardEntity;
    }

    /** 评论用户的挂件 */
    public void setPendTant(PendantEntity pendant) {
        mPendant = pendant;
    }

    public List<CommentEntity> getCommentList() {
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }
        return mCommentList;
    }

    /** 越界或列表为空时返回 null */
    public CommentEntity getItem(int position) {
        if (mCommentList == null || position < 0 || position >= mCommentList.size()) {
            return null;
        }
        return mCommentList.get(position);
    }

    @Override
    public int getCount() {
        return Lang.isEmpty((Collection) mCommentList) ? 0 : mCommentList.size();
    }

    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreItemView(position)) {
            return TYPE_LOAD_MORE;
        }
        CommentEntity entity = getItem(position);
        if (entity == null) {
            return -1;
        }
        if (entity.adsModel != null) {
            for (int i = 0; i < ADS_TYPES.length; i++) {
                if (ADS_TYPES[i].equals(entity.adsModel.ad_type)) {
                    return TYPE_ADS + i;
                }
            }
            return -1;
        }
        if (entity.type == TYPE_TITLE || entity.type == TYPE_REWARD || entity.type == TYPE_EMPTY) {
            return entity.type;
        }
        if (mHasVideo && entity.video_info != null && entity.video_info.size() > 0) {
            return TYPE_VIDEO;
        }
        return TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.comment_title, parent, false));
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(inflater.inflate(R.layout.comment_reply_empty, parent, false));
        } else if (viewType == TYPE_REWARD) {
            return new ScoreDetailViewHolder(inflater.inflate(R.layout.item_news_base2, parent, false), mContext);
        } else if (viewType >= TYPE_ADS) {
            return new AdsViewHolder(inflater.inflate(ADS_LAYOUTS[viewType - TYPE_ADS], parent, false));
        } else if (viewType == -1) {
            // 不认识的广告或空行只占位
            return new EmptyViewHolder(new View(mContext));
        }
        BaseCommentViewHolder holder = new BaseCommentViewHolder(inflater.inflate(R.layout.item_comment_set, parent, false));
        holder.setStatPage(mStatPage);
        holder.setListener(mOnLoveTeamClickListener, mOnTouchListener, mPlayListener, mHeadClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        CommentEntity entity = getItem(position);
        if (entity == null) {
            return;
        }
        int viewType = getItemViewType(position);
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.mTitleView.setText(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
            titleHolder.mDiverView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            // 只有全部评论的标题带排序按钮
            if (!entity.isRecommend()) {
                titleHolder.mSortBtn.setVisibility(View.VISIBLE);
                setSortIcon(titleHolder.mSortBtn);
                titleHolder.mSortBtn.setOnClickListener(mSortOnClickListener);
            } else {
                titleHolder.mSortBtn.setVisibility(View.GONE);
            }
        } else if (holder instanceof EmptyViewHolder) {
            if (((EmptyViewHolder) holder).mTextView != null) {
                ((EmptyViewHolder) holder).mTextView.setText(mContext.getString(R.string.empty_comments_article));
            }
        } else if (holder instanceof ScoreDetailViewHolder) {
            ((ScoreDetailViewHolder) holder).setData(mRewardEntity);
        } else if (holder instanceof AdsViewHolder) {
            if (mAdsRequestModel == null) {
                mAdsRequestModel = new AdsRequestModel("tab", "8", "1");
            }
            ((AdsOneCoverView) holder.itemView).setupView(entity.adsModel, mAdsRequestModel);
        } else if (holder instanceof BaseCommentViewHolder) {
            BaseCommentViewHolder commentHolder = (BaseCommentViewHolder) holder;
            if (viewType == TYPE_VIDEO) {
                commentHolder.setVideoViewData(mContext, entity, mPendant, position, String.valueOf(viewType), mAgreeHighPath, mAgreePath);
            } else {
                commentHolder.setChildViewData(mContext, entity, mPendant, position, String.valueOf(viewType), mAgreeHighPath, mAgreePath);
            }
            commentHolder.setStatPosition(position);
        }
    }

    /** 只有显示着的行的动图在播放 */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCommentViewHolder) {
            CommentItemGifHelper gifHelper = ((BaseCommentViewHolder) holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.add(gifHelper);
            gifHelper.play();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCommentViewHolder) {
            CommentItemGifHelper gifHelper = ((BaseCommentViewHolder) holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.remove(gifHelper);
            gifHelper.pauseAnimation();
        }
    }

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

    private static final class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleView;
        private Button mSortBtn;
        private View mDiverView;

        TitleViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.text);
            mSortBtn = (Button) itemView.findViewById(R.id.sort);
            mDiverView = itemView.findViewById(R.id.diver);
        }
    }

    private static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;

        EmptyViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    private static final class AdsViewHolder extends RecyclerView.ViewHolder {
        AdsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
