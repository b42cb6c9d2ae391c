/*
 * Extends the news comment adapter by remapping view types. Entities with an ad model become ad
 * rows, entities of type 15 get type 19, and the rest take the superclass's types.
 * onCreateViewHolder builds ad holders, hands a fixed set of types to the superclass, and builds
 * every other type as a BaseCommentViewHolder wired with this adapter's listeners and stat page.
 * Comment rows are bound with the pendant and the agree icon paths, and their animated images play
 * only while the row is attached.
 */
package com.ralvador.match.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.AdsOneCoverView;
import com.ralvador.match.R;
import com.ralvador.match.holder.BaseCommentViewHolder;
import com.ralvador.news.IStatPage;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.CommentItemGifHelper;

import java.util.List;

/**
 * 比赛评论列表：标题、排序、空评论提示和加载更多与文章评论列表相同（由它显示）；这里加上战报（type 15）、
 * 广告行，评论行用比赛的评论行（带用户挂件），有视频的评论在 hasVideo 时用视频行显示
 */
public abstract class CommentSetAdapter extends com.ralvador.news.adapter.CommentSetAdapter {

    /** 评论行里的视频被点击 */
    public interface OnPlayListener extends com.ralvador.news.OnPlayListener {
    }

    private static final int TYPE_VIDEO = 7;
    private static final int TYPE_REWARD = 15;
    /** 文章评论列表里战报行的类型 */
    private static final int TYPE_SCORE_DETAIL = 19;
    /** 广告行的类型为 TYPE_ADS + ADS_TYPES 里的下标 */
    private static final int TYPE_ADS = 200;
    /**
     * ADS_TYPES and ADS_LAYOUTS are parallel six-entry arrays, so index i of one pairs with index
     * i of the other; reordering one without the other pairs an ad type with the wrong layout.
     */
    private static final String[] ADS_TYPES = {"picture_txt", "big_picture_txt", "three_picture_txt", "banner", "picture_txt_download", "big_picture_txt_download"};
    private static final int[] ADS_LAYOUTS = {R.layout.ads_item_type_normal, R.layout.ads_item_type_cover,
            R.layout.ads_item_type_album, R.layout.ads_item_type_banner, R.layout.ads_item_type_normal_download,
            R.layout.ads_item_type_cover_download};

    private OnPlayListener mPlayListener;
    private View.OnTouchListener mOnTouchListener;
    private View.OnClickListener mOnLoveTeamClickListener;
    private IStatPage mStatPage;
    /**
     * Pendant passed to every comment row at bind time; it stays null until setPendTant is called.
     */
    private PendantEntity mPendant;
    private String mAgreePath;
    private String mAgreeHighPath;
    private AdsRequestModel mAdsRequestModel;

    public CommentSetAdapter(Context context, boolean hasVideo, List<CommentEntity> comments, String scheme, String newsId,
                             boolean isFeed, OnPlayListener playListener, View.OnTouchListener onTouchListener,
                             View.OnClickListener loveTeamListener) {
        // The superclass receives the same listeners with false as its last argument; they are
        // also kept here because the comment holders created below need them.
        super(context, hasVideo, comments, scheme, newsId, isFeed, playListener, onTouchListener, loveTeamListener, false);
        mPlayListener = playListener;
        mOnTouchListener = onTouchListener;
        mOnLoveTeamClickListener = loveTeamListener;
        // Both agree icon paths are read once here and reused for every row.
        mAgreePath = AppUtils.getAgreePath(context);
        mAgreeHighPath = AppUtils.getAgreeHighPath(context);
    }

    @Override
    public void setStatPage(IStatPage statPage) {
        super.setStatPage(statPage);
        // Kept so that newly created comment holders get the same stat page as the superclass.
        mStatPage = statPage;
    }

    /** 战报，显示在 type 15 的行 */
    public void setRewardEntity(NewsGsonModel rewardEntity) {
        // Only forwards to setPkReportEntity; nothing is stored in this class.
        setPkReportEntity(rewardEntity);
    }

    /** 评论用户的挂件 */
    public void setPendTant(PendantEntity pendant) {
        mPendant = pendant;
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more position has no entity, so its type comes from the superclass.
        CommentEntity entity = isLoadMoreItemView(position) ? null : getItem(position);
        if (entity != null && entity.adsModel != null) {
            for (int i = 0; i < ADS_TYPES.length; i++) {
                if (ADS_TYPES[i].equals(entity.adsModel.ad_type)) {
                    // For example, ad_type "banner" is index 3, which gives view type 203.
                    return TYPE_ADS + i;
                }
            }
            // An ad entity whose ad_type is unknown or null gets -1, which onCreateViewHolder
            // turns into an empty placeholder.
            return -1;
        }
        if (entity != null && entity.type == TYPE_REWARD) {
            return TYPE_SCORE_DETAIL;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A type of 200 or more indexes ADS_LAYOUTS with viewType - 200; getItemViewType produces
        // 200 to 205 for ads.
        if (viewType >= TYPE_ADS) {
            return new AdsViewHolder(inflater.inflate(ADS_LAYOUTS[viewType - TYPE_ADS], parent, false));
        } else if (viewType == -1) {
            // 不认识的广告或空行只占位
            return new AdsViewHolder(new View(context));
        } else if (viewType == 3 || viewType == 18 || viewType == TYPE_SCORE_DETAIL || viewType == 100) {
            // These types keep the superclass's holders; every other type, including 7 for video
            // comments, uses the match comment row built below.
            return super.onCreateViewHolder(parent, viewType);
        }
        BaseCommentViewHolder holder = new BaseCommentViewHolder(inflater.inflate(R.layout.item_comment_set, parent, false));
        holder.setStatPage(mStatPage);
        holder.setListener(mOnLoveTeamClickListener, mOnTouchListener, mPlayListener, mHeadClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentEntity entity = isLoadMoreItemView(position) ? null : getItem(position);
        if (holder instanceof BaseCommentViewHolder && entity != null) {
            BaseCommentViewHolder commentHolder = (BaseCommentViewHolder) holder;
            // The type is recomputed to choose between the video and plain bindings of the same
            // holder, and is also passed on as a string.
            int viewType = getItemViewType(position);
            if (viewType == TYPE_VIDEO) {
                commentHolder.setVideoViewData(context, entity, mPendant, position, String.valueOf(viewType), mAgreeHighPath, mAgreePath);
            } else {
                commentHolder.setChildViewData(context, entity, mPendant, position, String.valueOf(viewType), mAgreeHighPath, mAgreePath);
            }
            commentHolder.setStatPosition(position);
        } else if (holder instanceof AdsViewHolder && entity != null && entity.adsModel != null) {
            // Ad rows whose root is not an AdsOneCoverView, including the -1 placeholder, are left
            // unbound.
            if (!(holder.itemView instanceof AdsOneCoverView)) {
                return;
            }
            if (mAdsRequestModel == null) {
                // Created on the first ad bind and shared by every ad row after that.
                mAdsRequestModel = new AdsRequestModel("tab", "8", "1");
            }
            ((AdsOneCoverView) holder.itemView).setupView(entity.adsModel, mAdsRequestModel);
        } else {
            // Everything else, including the load-more row and any comment holder without an
            // entity, is bound by the superclass.
            super.onBindViewHolder(holder, position);
        }
    }

    /** 只有显示着的行的动图在播放 */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCommentViewHolder) {
            CommentItemGifHelper gifHelper = ((BaseCommentViewHolder) holder).getCommentItemGifHelper();
            // The helper is in mCommentItemGifHelpers only while its row is attached; detaching
            // removes it and pauses the animation.
            mCommentItemGifHelpers.add(gifHelper);
            gifHelper.play();
        } else {
            super.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof BaseCommentViewHolder) {
            CommentItemGifHelper gifHelper = ((BaseCommentViewHolder) holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.remove(gifHelper);
            gifHelper.pauseAnimation();
        } else {
            super.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Plain holder for ad rows and the placeholder; the ad view itself is configured in
     * onBindViewHolder.
     */
    private static final class AdsViewHolder extends RecyclerView.ViewHolder {
        AdsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
