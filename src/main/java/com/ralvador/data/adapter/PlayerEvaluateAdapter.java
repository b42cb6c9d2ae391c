/*
 * Feeds a RecyclerView from one list of comment entities that mixes section titles, a level
 * header, progress and evaluation rows, empty, toast and guide rows, video comments, plain
 * comments and ad slots. getItemViewType maps each entity's type, video info and ad ui type to a
 * view type. onCreateViewHolder inflates the matching layout for that type, and onBindViewHolder
 * dispatches on the holder's class to fill it. The header sort button flips a shared order flag
 * and reports it through the abstract onSort. GIF helpers of attached comment rows are tracked so
 * the host can pause and resume them together.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsOneCoverSimpleView;
import com.ralvador.data.R;
import com.ralvador.data.view.EvaluateView;
import com.ralvador.data.viewholder.PlayerEvaluateViewHolder;
import com.ralvador.data.viewholder.ProgressEvaluateViewHolder;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.IStatPage;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.PendantEntity;
import com.ralvador.news.model.Thumb2Model;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.CommentItemGifHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public abstract class PlayerEvaluateAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * View type for a comment that carries video info while the adapter was built with hasVideo;
     * getItemViewType returns it before any other check.
     */
    private static final int ITEM_VIEW_TYPE_VIDEO = 7;
    /**
     * Ad view types count up from this offset: normal 9, cover 10, album 11, banner 12, normal
     * download 13, cover download 14. With one cover at 16, none of them equal the plain types 0
     * to 2, the title type 3, the video type 7, the section types 101 to 108, the load-more type
     * 100 or -1.
     */
    private static final int ADS_TYPE_OFFSET = 9;
    private static final int ITEM_VIEW_TYPE_ADS_NORMAL = ADS_TYPE_OFFSET;// 普通广告
    private static final int ITEM_VIEW_TYPE_ADS_COVER = ITEM_VIEW_TYPE_ADS_NORMAL + 1;// 大图
    private static final int ITEM_VIEW_TYPE_ADS_ALBUM = ITEM_VIEW_TYPE_ADS_COVER + 1;// 多图
    private static final int ITEM_VIEW_TYPE_ADS_BANNER = ITEM_VIEW_TYPE_ADS_ALBUM + 1; //Banner广告
    private static final int ITEM_VIEW_TYPE_ADS_NORMAL_DOWNLOAD = ITEM_VIEW_TYPE_ADS_BANNER + 1;// 普通下载广告
    private static final int ITEM_VIEW_TYPE_ADS_COVER_DOWNLOAD = ITEM_VIEW_TYPE_ADS_NORMAL_DOWNLOAD + 1;// 大图下载
    private static final int ADS_ONE_COVER = 16; // one_cover

    /**
     * Held by reference as passed in, not copied; row i of the RecyclerView is element i, and the
     * guide click removes from it in place.
     */
    private List<CommentEntity> mCommentList;
    private String mScheme;

    /**
     * Marker subclass that lets video comments be told apart from plain comment holders in
     * onBindViewHolder. It must be tested there before PlayerEvaluateViewHolder because it is also
     * one.
     */
    private final class VideoViewHolder extends PlayerEvaluateViewHolder {
        VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Section header for type 3; the sort button is shown only for headers that are not marked
     * recommend.
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleView;
        private Button mSortBtn;

        TitleViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.text);
            mSortBtn = itemView.findViewById(R.id.sort);
        }
    }

    /**
     * Level header for type 101: the level text plus a rules link that opens the entity's scheme.
     */
    private class LevelViewHolder extends RecyclerView.ViewHolder {
        private TextView mLevelView;
        private TextView mLevelRule;

        LevelViewHolder(View itemView) {
            super(itemView);
            mLevelView = itemView.findViewById(R.id.level);
            mLevelRule = itemView.findViewById(R.id.level_rule);
        }
    }

    /**
     * Holder for type 103; the inflated root itself must be an EvaluateView, because the
     * constructor casts it.
     */
    private class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private EvaluateView mEvaluateView;
        EvaluateViewHolder(View itemView) {
            super(itemView);
            mEvaluateView = (EvaluateView) itemView;
        }
    }

    /**
     * Shared by types 104 and 108, which differ only in the layout inflated.
     */
    private class EvaluateEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView mContent;

        EvaluateEmptyViewHolder(View itemView) {
            super(itemView);
            mContent = itemView.findViewById(R.id.empty);
        }
    }

    /**
     * Shared by types 105 and 106, which differ only in the layout inflated.
     */
    private class EvaluateToastViewHolder extends RecyclerView.ViewHolder {
        private TextView mToastView;

        EvaluateToastViewHolder(View itemView) {
            super(itemView);
            mToastView = itemView.findViewById(R.id.toast_text);
        }
    }

    /**
     * Guide row for type 107, an image that removes its own row when tapped.
     */
    private class EvaluateGuideViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mGuideView;

        EvaluateGuideViewHolder(View itemView) {
            super(itemView);
            mGuideView = itemView.findViewById(R.id.iv_toast);
        }
    }

    private Context mContext;
    /**
     * Current order, toggled between 0 and 1 by dealOnSort; 0 draws the sort_up icon and 1 draws
     * sort_down, both when toggled and when the header is rebound.
     */
    private int mSortType;
    private PendantEntity mPendantEntity;
    /**
     * Set once in the constructor; when false, no entity gets the video view type even if it
     * carries video info.
     */
    private boolean mHasVideo;
    private View.OnTouchListener mOnTouchListener;
    private OnPlayListener mPlayListener;
    private View.OnClickListener mOnLoveTeamClickListener;
    private IStatPage mStatPage;
    private AdsRequestModel mAdsRequestModel;

    /**
     * GIF helpers of comment holders currently attached to the window, kept so onPause and
     * onResume can reach every visible animation.
     */
    private final ArrayList<CommentItemGifHelper> mCommentItemGifHelpers = new ArrayList<>();
    private final EvaluateView.EvaluateClickListener mEvaluateClickListener;

    /**
     * Only stores its arguments. The touch, love-team and head listeners go to comment holders,
     * while the play listener is handed only to video holders.
     */
    public PlayerEvaluateAdapter(Context context, boolean hasVideo,
                                 List<CommentEntity> list, String scheme,
                                 View.OnTouchListener onTouchListener, OnPlayListener playListener,
                                 View.OnClickListener onLoveTeamClickListener, EvaluateView.EvaluateClickListener evaluateClickListener) {
        super(context);
        this.mContext = context;
        mHasVideo = hasVideo;
        mCommentList = list;
        mScheme = scheme;
        mOnTouchListener = onTouchListener;
        mPlayListener = playListener;
        mOnLoveTeamClickListener = onLoveTeamClickListener;
        mEvaluateClickListener = evaluateClickListener;
    }

    public void setStatPage(IStatPage statPage) {
        mStatPage = statPage;
    }

    /**
     * Attached to the header sort button in onBindViewHolder; the cast relies on it being set only
     * on Button views.
     */
    private View.OnClickListener mSortOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dealOnSort((Button)v);
        }
    };

    /**
     * Expects the clicked view's tag to be an Integer list position; views without such a tag are
     * ignored. The position indexes mCommentList directly, so the tag must match the current list
     * contents.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int position = (Integer) v.getTag();
                CommentEntity comment = mCommentList.get(position);
                RouterNavigator.openUserProfile(mContext, comment.getUser().getUsername(), comment.getUser().getLogined_at(), comment.getUser().getUser_id(), comment.getUser().getAvatar(), mScheme);
            }
        }
    };

    /**
     * Flips the order (0 becomes 1, 1 becomes 0) and swaps the button's right drawable to match,
     * sized 6 by 12 dp. It then calls onSort with the new value so the subclass can reload. A null
     * button leaves the order unchanged.
     */
    void dealOnSort(Button button) {
        if (button != null) {
            mSortType = (mSortType == 0) ? 1 : 0;
            Drawable drawable = context.getResources().getDrawable(
                    (mSortType == 0) ? R.drawable.sort_up : R.drawable.sort_down);
            drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 6.0F), DensityUtils.dip2px(mContext, 12.0F));
            button.setCompoundDrawables(null, null, drawable, null); //设置右边
            button.setCompoundDrawablePadding(10);
            onSort(mSortType);
        }
    }

    /**
     * Called after every toggle with the new order, 0 or 1.
     */
    public abstract void onSort(int sortType);

    public List<CommentEntity> getCommentList() {
        return mCommentList;
    }

    /**
     * Replaces the reference only; no notify call is made here, so callers must refresh the
     * RecyclerView themselves.
     */
    public void setCommentList(List<CommentEntity> commentList) {
        mCommentList = commentList;
    }

    /**
     * Pendant data passed to every video and plain comment holder on bind.
     */
    public void setPendTant(PendantEntity entity) {
        mPendantEntity = entity;
    }

    /**
     * Clamps the position into the list: with 5 items, -3 reads index 0 and 9 reads index 4. An
     * empty list clamps to -1 and get then throws, so callers need a non-empty list.
     */
    public CommentEntity getItem(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        else if (pos > getCount() - 1) {
            pos = getCount() - 1;
        }
        return mCommentList.get(pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Full width, height wrapping content. It is applied by hand to the views inflated without
        // a parent, which would otherwise carry no RecyclerView layout params.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Branches must match the values getItemViewType returns: 3 title, 7 video, 101 to 108 the
        // evaluation sections, 100 the load-more row, the ad constants, and 0 to 2 for plain
        // comments.
        if (viewType == 3) {
            View titleView = LayoutInflater.from(mContext).inflate(R.layout.comment_title, null);
            titleView.setLayoutParams(params);
            viewHolder = new TitleViewHolder(titleView);

        } else if (viewType == 7) {//视频类型
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_set, null);
            itemView.setLayoutParams(params);
            viewHolder = new VideoViewHolder(itemView);
            ((VideoViewHolder) viewHolder).setListener(mOnLoveTeamClickListener, mOnTouchListener, mPlayListener, mHeadClickListener);
        } else if (viewType == 101) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_title, null);
            itemView.setLayoutParams(params);
            viewHolder = new LevelViewHolder(itemView);
        } else if (viewType == 102) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_progress_evaluate, null);
            viewHolder = new ProgressEvaluateViewHolder(itemView);
            itemView.setLayoutParams(params);
        } else if (viewType == 103) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_detail, null);
            viewHolder = new EvaluateViewHolder(itemView);
            itemView.setLayoutParams(params);
        } else if (viewType == 104) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_empty, null);
            viewHolder = new EvaluateEmptyViewHolder(itemView);
            itemView.setLayoutParams(params);
        } else if (viewType == 108) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_empty2, null);
            viewHolder = new EvaluateEmptyViewHolder(itemView);
            itemView.setLayoutParams(params);
        } else if (viewType == 105) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_toast, null);
            viewHolder = new EvaluateToastViewHolder(itemView);
            itemView.setLayoutParams(params);
        } else if (viewType == 106) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_toast2, null);
            viewHolder = new EvaluateToastViewHolder(itemView);
            itemView.setLayoutParams(params);
        } else if (viewType == 107) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_guide, null);
            viewHolder = new EvaluateGuideViewHolder(itemView);
            itemView.setLayoutParams(params);
        } else if (viewType == 100) {
            // Load-more row, built by the base adapter.
            viewHolder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType != -1) {
            // Ad layouts are inflated against the parent without attaching, so they take the
            // parent's params. Binding later casts each root to a specific ad view class, so each
            // layout's root must be that class.
            switch (viewType) {
                case ITEM_VIEW_TYPE_ADS_COVER: {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, parent, false);
                    viewHolder = new AdsViewHolder(itemView);
                    break;
                }
                case ITEM_VIEW_TYPE_ADS_NORMAL: {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, parent, false);
                    viewHolder = new AdsViewHolder(itemView);
                    break;
                }
                case ITEM_VIEW_TYPE_ADS_ALBUM: {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, parent, false);
                    viewHolder = new AdsViewHolder(itemView);
                    break;
                }
                case ITEM_VIEW_TYPE_ADS_BANNER: {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, parent, false);
                    viewHolder = new AdsViewHolder(itemView);
                    break;
                }
                case ITEM_VIEW_TYPE_ADS_NORMAL_DOWNLOAD: {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, parent, false);
                    viewHolder = new AdsViewHolder(itemView);
                    break;
                }
                case ITEM_VIEW_TYPE_ADS_COVER_DOWNLOAD: {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, parent, false);
                    viewHolder = new AdsViewHolder(itemView);
                    break;
                }
                case ADS_ONE_COVER: {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_one, parent, false);
                    viewHolder = new AdsViewHolder(itemView);
                    break;
                }
                // Plain comments, types 0, 1 and 2. These holders receive the stat page and no
                // play listener, so setStatPage must be called before they are created for it to
                // reach them.
                default: {
                    View pItemView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_set, null);
                    pItemView.setLayoutParams(params);
                    viewHolder = new PlayerEvaluateViewHolder(pItemView);
                    ((PlayerEvaluateViewHolder) viewHolder).setStatPage(mStatPage);
                    ((PlayerEvaluateViewHolder) viewHolder).setListener(mOnLoveTeamClickListener, mOnTouchListener, null, mHeadClickListener);
                    break;
                }
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        // The load-more row is bound by the base adapter and has no entity, so it returns before
        // the list is read.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
            return;
        }

        final CommentEntity entity = mCommentList.get(position);
        // A null entity skips binding and leaves the holder's previous content.
        if (entity == null) return;
        // Holders are matched by class, not by view type. VideoViewHolder is tested before
        // PlayerEvaluateViewHolder because it extends it and would otherwise be given plain
        // comment data.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.mTitleView.setText(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
            // The sort icon is redrawn from mSortType on every bind, so a recycled header shows
            // the current order.
            if (entity.getType() == 3 && !entity.isRecommend()) {
                titleHolder.mSortBtn.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(
                        (mSortType == 0) ? R.drawable.sort_up : R.drawable.sort_down);
                drawable.setBounds(0, 0, DensityUtils.dip2px(context, 6.0F), DensityUtils.dip2px(context, 12.0F));
                titleHolder.mSortBtn.setCompoundDrawablePadding(10);
                titleHolder.mSortBtn.setCompoundDrawables(null, null, drawable, null); //设置右边
                titleHolder.mSortBtn.setOnClickListener(mSortOnClickListener);
            } else {
                titleHolder.mSortBtn.setVisibility(View.GONE);
            }
        } else if (holder instanceof VideoViewHolder){
            ((VideoViewHolder)holder).setVideoViewData(mContext, mCommentList.get(position), mPendantEntity, position, mScheme);
        } else if (holder instanceof PlayerEvaluateViewHolder) {
            ((PlayerEvaluateViewHolder) holder).setChildViewData(mContext, mCommentList.get(position), mPendantEntity, position, mScheme);
        } else if (holder instanceof LevelViewHolder) {
            LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
            final CommentEntity comment = mCommentList.get(position);
            // An empty level clears the text but keeps whatever size a recycled view last had.
            if (TextUtils.isEmpty(comment.getLevel())) {
                levelViewHolder.mLevelView.setText("");
            } else {
                levelViewHolder.mLevelView.setText(comment.getLevel());
                // Short level text is drawn at 22sp and longer text at 18sp.
                if (AppUtils.isShortText(comment.getLevel())) {
                    levelViewHolder.mLevelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                }else {
                    levelViewHolder.mLevelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
            }
            AppUtils.setTextColor(levelViewHolder.mLevelView, comment.getFont_color());
            levelViewHolder.mLevelRule.setTag(comment.getScheme());
            // Opens the entity's scheme through the router; an empty scheme or an unresolvable
            // intent does nothing.
            levelViewHolder.mLevelRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(comment.getScheme())) {
                        return;
                    } else {
                        Intent intent = AppSchemeRouter.getInstance().resolveIntent(mContext,comment.getScheme());
                        if(intent == null) return;
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof ProgressEvaluateViewHolder) {
            ((ProgressEvaluateViewHolder) holder).setViewData(mContext, mCommentList.get(position), position);
        } else if (holder instanceof EvaluateViewHolder) {
            ((EvaluateViewHolder) holder).mEvaluateView.setData(mCommentList.get(position), mEvaluateClickListener);
        } else if (holder instanceof EvaluateEmptyViewHolder) {
            EvaluateEmptyViewHolder emptyViewHolder = (EvaluateEmptyViewHolder) holder;
            emptyViewHolder.mContent.setText(entity.getComment_tips_text());
        } else if (holder instanceof EvaluateToastViewHolder) {
            EvaluateToastViewHolder toastViewHolder = (EvaluateToastViewHolder) holder;
            if (TextUtils.isEmpty(entity.getComment_tips_text())) {
                toastViewHolder.mToastView.setVisibility(View.GONE);
            } else {
                toastViewHolder.mToastView.setVisibility(View.VISIBLE);
                toastViewHolder.mToastView.setText(entity.getComment_tips_text());
            }
        } else if (holder instanceof EvaluateGuideViewHolder) {
            EvaluateGuideViewHolder guideViewHolder = (EvaluateGuideViewHolder) holder;
            if (!TextUtils.isEmpty(entity.getComment_tips_img_url())) {
                guideViewHolder.mGuideView.setVisibility(View.VISIBLE);
                guideViewHolder.mGuideView.setImageURI(AppUtils.toImageUri(entity.getComment_tips_img_url()));
            } else {
                guideViewHolder.mGuideView.setVisibility(View.GONE);
            }
            // Dismisses the guide row. The click removes the entity at the position captured at
            // bind time, then tells the RecyclerView to drop that row and rebind the rows after
            // it.
            guideViewHolder.mGuideView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    mCommentList.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position,mCommentList.size());
                }
            });
        } else { //广告
            // For ad rows the view type is recomputed from the entity, so the cast matches the
            // layout chosen in onCreateViewHolder. An entity without adsModel is left unbound.
            if (entity.adsModel != null) {
                View itemView = holder.itemView;
                int viewType = getItemViewType(position);
                switch (viewType) {
                    case ITEM_VIEW_TYPE_ADS_NORMAL:
                        ((AdsNormalSimpleView) itemView).setupView(entity.adsModel, getAdsRequestModel());
                        break;
                    case ITEM_VIEW_TYPE_ADS_BANNER:
                        ((AdsBannerSimpleView) itemView).setupView(entity.adsModel, getAdsRequestModel());
                        break;
                    case ITEM_VIEW_TYPE_ADS_COVER:
                        ((AdsCoverSimpleView) itemView).setupView(entity.adsModel, getAdsRequestModel());
                        break;
                    case ITEM_VIEW_TYPE_ADS_ALBUM:
                        ((AdsAlbumSimpleView) itemView).setupView(entity.adsModel, getAdsRequestModel());
                        break;
                    case ITEM_VIEW_TYPE_ADS_NORMAL_DOWNLOAD:
                        ((AdsNormalDownloadSimpleView) itemView).setupView(entity.adsModel, getAdsRequestModel());
                        break;
                    case ITEM_VIEW_TYPE_ADS_COVER_DOWNLOAD:
                        ((AdsCoverDownloadSimpleView) itemView).setupView(entity.adsModel, getAdsRequestModel());
                        break;
                    case ADS_ONE_COVER:
                        ((AdsOneCoverSimpleView) itemView).setupView(entity.adsModel, getAdsRequestModel());
                        break;
                }
            }
        }
    }

    /**
     * Built on first use and then reused for every ad bind.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("tab", "2", "1");
        }
        return mAdsRequestModel;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PlayerEvaluateViewHolder) {
            CommentItemGifHelper itemGifHelper = ((PlayerEvaluateViewHolder) holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.remove(itemGifHelper);
            itemGifHelper.pauseAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PlayerEvaluateViewHolder) {
            CommentItemGifHelper itemGifHelper = ((PlayerEvaluateViewHolder) holder).getCommentItemGifHelper();
            mCommentItemGifHelpers.add(itemGifHelper);
            itemGifHelper.play();
        }
    }

    /**
     * Pauses the GIF of each attached comment row without removing it from the list, so onResume
     * can restart the same set.
     */
    public void onPause() {
        for (CommentItemGifHelper gifHelper : mCommentItemGifHelpers) {
            gifHelper.pauseAnimation();
        }
    }

    public void onResume() {
        for (CommentItemGifHelper gifHelper : mCommentItemGifHelpers) {
            gifHelper.play();
        }
    }

    @Override
    public boolean isLoadMoreTypeNormal() {
        return false;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == mCommentList ? 0 : mCommentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: the load-more row, then video, then section types returned
        // unchanged, then ad ui types for type 0, and finally the remaining types folded into 0, 1
        // or 2.
        if (isLoadMoreItemView(position)) return 100;
        CommentEntity entity = getItem(position);
        if (entity == null) return -1;
        int type = entity.type;
        List<Thumb2Model> list = entity.video_info;
        // A comment with any video info becomes a video row only when hasVideo is set; otherwise
        // it goes on through the type checks.
        if (list != null && list.size() > 0 && mHasVideo) {//视频
            type = ITEM_VIEW_TYPE_VIDEO;
        } else if (type != 3 && type != 101 && type != 102 &&
                type != 103 && type != 104 && type != 108 &&
                type != 105 && type != 106 && type != 107) {// 广告类型
            // Only type 0 with an ad model and a known ad_type becomes an ad row; for example,
            // ad_type banner returns 12. An unknown or empty ad_type falls through and stays type
            // 0.
            if (type == 0 && entity.adsModel != null) {
                String uiType = entity.adsModel.ad_type;
                if (!TextUtils.isEmpty(uiType)) {
                    if ("picture_txt".equals(uiType)) {// 普通广告
                        return ITEM_VIEW_TYPE_ADS_NORMAL;
                    } else if ("big_picture_txt".equals(uiType)) {// 大图
                        return ITEM_VIEW_TYPE_ADS_COVER;
                    } else if ("three_picture_txt".equals(uiType)) {// 多图
                        return ITEM_VIEW_TYPE_ADS_ALBUM;
                    } else if ("banner".equals(uiType)) {// Banner
                        return ITEM_VIEW_TYPE_ADS_BANNER;
                    } else if ("picture_txt_download".equals(uiType)) {// 一图下载
                        return ITEM_VIEW_TYPE_ADS_NORMAL_DOWNLOAD;
                    } else if ("big_picture_txt_download".equals(uiType)) {// 大图下载
                        return ITEM_VIEW_TYPE_ADS_COVER_DOWNLOAD;
                    } else if ("one_picture_txt".equals(uiType)) {
                        return ADS_ONE_COVER;
                    }
                }
            }
            // Remaining types fold into the three plain comment layouts: 0 stays 0, 4 becomes 2,
            // and any other value, such as 5 or a 7 when video is off, becomes 1.
            if (type == 0) {
                type = 0;
            } else if (type == 4) {
                type = 2;
            } else {
                type = 1;
            }
        }
        return type;
    }

    /**
     * Given only to video holders; receives the played video model and the row position.
     */
    public interface OnPlayListener {
        void playResult(Thumb2Model thumb2Model, int position);
    }

    /**
     * Plain holder for ad rows; the ad view classes inflated as the root carry the content.
     */
    private final class AdsViewHolder extends RecyclerView.ViewHolder {

        AdsViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
