/*
 * Feeds a RecyclerView with the rows of a circle's thread list on top of a load-more base adapter.
 * getItemViewType turns each entity into a view type: type 5 ads are split into six ad layouts by
 * their ad_type, and unknown or null entries fall back to the base class. onCreateViewHolder
 * builds the matching holder and onBindViewHolder fills it. The circle type, set through
 * setCircleType, decides layouts when holders are created and drives the head-click behaviour. One
 * lazily built ad request model is shared by every ad row, and clear cancels the HTTP requests
 * tagged with this instance's request tag.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.core.http.HttpTools;
import com.ralvador.group.R;
import com.ralvador.group.ThreadListActivity;
import com.ralvador.group.holder.BaseCoterieViewHolder;
import com.ralvador.group.holder.CoterieViewHolder;
import com.ralvador.group.holder.DoyenViewHolder;
import com.ralvador.group.holder.WaterfallViewHolder;
import com.ralvador.group.view.CircleTitleView;
import com.ralvador.library.ui.view.FixConsumeTouchTagsTextView;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.holder.SimpleViewHolder;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.view.EmptyView;

import java.util.List;

public class ThreadListAdapter extends LoadMoreRecyclerViewAdapter {
    private static final String TAG = "ThreadListAdapter";
    /**
     * Entity view types above this value are handed to the base class, which handles its own rows
     * such as the load-more footer.
     */
    private static final int VIEW_TYPE_COUNT = 11;
    private List<ThreadEntity> list;
    private Context context;
    private String mRequestTag;
    private View.OnClickListener mOnClickListener;
    private ThreadListActivity.TabChangeSortClickListener mOrderSortClickListener;
    private int star;
    private String mGroupId;
    private String mScheme;
    private String mCircleType;
    private AdsRequestModel mAdsRequestModel;

    public ThreadListAdapter(Context context, List<ThreadEntity> list, View.OnClickListener onClickListener, ThreadListActivity.TabChangeSortClickListener tabChangeSortClickListener, int star, String groupId, String s) {
        super(context);
        // Appending the current time makes the tag differ between adapter instances, so clear
        // cancels only this adapter's requests.
        this.mRequestTag = TAG + System.currentTimeMillis();
        this.list = list;
        this.context = context;
        this.star = star;
        this.mGroupId = groupId;
        mOnClickListener = onClickListener;
        mOrderSortClickListener = tabChangeSortClickListener;
        mScheme = s;
    }

    public List<ThreadEntity> getList() {
        return list;
    }

    public void setList(List<ThreadEntity> list) {
        this.list = list;
    }

    public void setListByGame(List<ThreadEntity> list, boolean isGame) {
        this.list = list;
    }

    /**
     * Read when holders are created, so it must be set before the first rows are laid out; holders
     * already built keep the layout chosen then.
     */
    public void setCircleType(String circleType) {
        this.mCircleType = circleType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int i) {
        ThreadEntity entity = getItem(i);
        // getItem returns null for an index outside the list, so such positions are typed by the
        // base class.
        if(entity == null){
            return super.getItemViewType(i);
        }
        int type = entity.getViewType();
        if (type > VIEW_TYPE_COUNT) {
            return super.getItemViewType(i);
        }
        // ad items get a view type per ad layout
        if (type == 5 && entity.mAdsModel != null && !TextUtils.isEmpty(entity.mAdsModel.ad_type)) {
            // Example: an ad entity whose ad_type is "banner" becomes view type 8, and an ad_type
            // matching none of these strings keeps type 5.
            if ("picture_txt".equals(entity.mAdsModel.ad_type)) {
                type = 5;
            } else if ("big_picture_txt".equals(entity.mAdsModel.ad_type)) {
                type = 6;
            } else if ("three_picture_txt".equals(entity.mAdsModel.ad_type)) {
                type = 7;
            } else if ("banner".equals(entity.mAdsModel.ad_type)) {
                type = 8;
            } else if ("picture_txt_download".equals(entity.mAdsModel.ad_type)) {
                type = 9;
            } else if ("big_picture_txt_download".equals(entity.mAdsModel.ad_type)) {
                type = 10;
            }
        }
        return type;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // The base class binds first for every row; the switch below then fills the row-specific
        // content.
        super.onBindViewHolder(holder, i);
        final ThreadEntity entity = getItem(i);
        switch (getItemViewType(i)) {
            // Ad rows wrap their ad view in a SimpleViewHolder, so the cast must match the layout
            // that onCreateViewHolder inflated for the same type.
            case 5:
                ((AdsNormalSimpleView)((SimpleViewHolder)holder).getView()).setupView(entity.mAdsModel,getAdsRequestModel());
                break;
            case 6:
                ((AdsCoverSimpleView)((SimpleViewHolder)holder).getView()).setupView(entity.mAdsModel,getAdsRequestModel());
                break;
            case 7:
                ((AdsAlbumSimpleView)((SimpleViewHolder)holder).getView()).setupView(entity.mAdsModel,getAdsRequestModel());
                break;
            case 8:
                ((AdsBannerSimpleView)((SimpleViewHolder)holder).getView()).setupView(entity.mAdsModel,getAdsRequestModel());
                break;
            case 9:
                ((AdsNormalDownloadSimpleView)((SimpleViewHolder)holder).getView()).setupView(entity.mAdsModel,getAdsRequestModel());
                break;
            case 10:
                ((AdsCoverDownloadSimpleView)((SimpleViewHolder)holder).getView()).setupView(entity.mAdsModel,getAdsRequestModel());
                break;

            case 0:
                // A missing entity is left to the base class; a present one fills the thread
                // holder and receives the row index, the list size and the head-click listener.
                if (entity == null) {
                    super.onBindViewHolder(holder, i);
                } else {
                    BaseCoterieViewHolder viewHolder = (BaseCoterieViewHolder) holder;
                    viewHolder.setupCoterieData(context, entity, i,list.size(),mHeadClickListener);
                }
                break;
            case 2:
                CircleTitleViewHolder viewHolder = (CircleTitleViewHolder) holder;
                viewHolder.circleTitleView.setOnSortClickListener(mOrderSortClickListener);
                viewHolder.circleTitleView.setTabChange(entity.getTabPosition());
                // The title bar's top line is hidden only when the bar is the first row.
                viewHolder.circleTitleView.setTopLineVisible(i==0?false:true);
                break;
            case 1:
                // Rows whose entity or doyen data is missing are left unbound.
                if (list.get(i) != null && list.get(i).getDoyen() != null) {
                    DoyenViewHolder doyenViewHolder = (DoyenViewHolder) holder;
                    doyenViewHolder.setupView(context, list.get(i).getDoyen());
                    doyenViewHolder.hideDiver();
                }
                break;
            case 3:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.emptyView.setEmptyBackground(R.color.lib_color_font7);
                emptyViewHolder.emptyView.onEmpty();
                break;
            case 4:
                TopViewHolder topViewHolder = (TopViewHolder) holder;
                // Example: if the rows' view types are 2, 4, 4, 0, getTopPosition returns 1, so
                // row 1 shows the top icon and row 2 does not.
                if (i == getTopPosition()) {
                    topViewHolder.mTopIcon.setVisibility(View.VISIBLE);
                } else {
                    topViewHolder.mTopIcon.setVisibility(View.GONE);
                }
                String title = entity.getTitle();
                String content = entity.getContent();
                // Title and content each get their own text view; when only one is present it goes
                // into the title view and the second view is hidden and cleared, so a recycled
                // holder keeps no stale text.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                    topViewHolder.mTopTitle.setVisibility(View.VISIBLE);
                    topViewHolder.mTopTitle.setText(content);
                    topViewHolder.topView.setVisibility(View.GONE);
                    topViewHolder.topView.setText("");
                } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    topViewHolder.mTopTitle.setVisibility(View.VISIBLE);
                    topViewHolder.mTopTitle.setText(title);
                    topViewHolder.topView.setVisibility(View.GONE);
                    topViewHolder.topView.setText("");
                } else if(!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)){
                    topViewHolder.mTopTitle.setVisibility(View.VISIBLE);
                    topViewHolder.mTopTitle.setText(title);
                    topViewHolder.topView.setVisibility(View.VISIBLE);
                    topViewHolder.topView.setText(content);
                }else {
                    topViewHolder.mTopTitle.setVisibility(View.GONE);
                    topViewHolder.mTopTitle.setText("");
                    topViewHolder.topView.setVisibility(View.GONE);
                    topViewHolder.topView.setText("");
                }
                // Super-top entries use the highlighted background until their parsed id is
                // recorded as read.
                if (entity.isSuper_top() && !ReadRecordUtils.isRead(com.alvoro.core.Lang.parseLong(entity.getId()))) {
                    topViewHolder.item.setBackgroundResource(R.drawable.selector_super_top);
                } else {
                    topViewHolder.item.setBackgroundResource(R.drawable.threadlist_list_selector_background);
                }
                break;
            case 100:
                super.onBindViewHolder(holder, i);
                break;
        }
    }
    /**
     * Built on first use and then shared by every ad row, so the group id is captured at that
     * first call.
     */
    private AdsRequestModel getAdsRequestModel(){
        if(mAdsRequestModel == null){
            mAdsRequestModel = new AdsRequestModel("circle","5",String.valueOf(mGroupId));
        }
        return mAdsRequestModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        // Views inflated with a null parent lose the layout parameters from their XML, so rows
        // built that way get full width and wrapped height from this object.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (i) {
            case 5:
                // Ad layouts are inflated against the parent without attaching, which keeps their
                // own XML layout parameters.
                viewHolder = new SimpleViewHolder<AdsNormalSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, viewGroup, false));
                break;
            case 6:
                viewHolder = new SimpleViewHolder<AdsCoverSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, viewGroup, false));
                break;
            case 7:
                viewHolder = new SimpleViewHolder<AdsAlbumSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, viewGroup, false));
                break;
            case 8:
                viewHolder = new SimpleViewHolder<AdsBannerSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, viewGroup, false));
                break;
            case 9:
                viewHolder =  new SimpleViewHolder<AdsNormalDownloadSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, viewGroup, false));
                break;
            case 10:
                viewHolder =  new SimpleViewHolder<AdsCoverDownloadSimpleView>(LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, viewGroup, false));
                break;


            case 0:
                // The "waterfall" circle type selects a different thread layout and holder; every
                // other value, null included, uses the standard one.
                if ("waterfall".equals(mCircleType)) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_thread_waterfall, null);
                    viewHolder = new WaterfallViewHolder(view);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_thread, null);
                    viewHolder = new CoterieViewHolder(view);
                }
                view.setOnClickListener(mOnClickListener);
                view.setLayoutParams(lp);
                break;
            case 100:
                viewHolder = super.onCreateViewHolder(viewGroup, i);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.view_circle_title, null);
                // The title bar is set up once here, in its "pk" form when the circle type is
                // "pk".
                viewHolder = new CircleTitleViewHolder(view,"pk".equals(mCircleType));
                view.setLayoutParams(lp);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.threadlist_doyenitem, null);
                view.setOnClickListener(mOnClickListener);
                view.setLayoutParams(lp);
                viewHolder = new DoyenViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.view_list_empty, null);
                // The empty view fills the whole RecyclerView in both directions instead of
                // wrapping its content.
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewHolder = new EmptyViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_thread_list_top, null);
                viewHolder = new TopViewHolder(view);
                view.setOnClickListener(mOnClickListener);
                view.setLayoutParams(lp);
                break;
            default:
                viewHolder = super.onCreateViewHolder(viewGroup, i);
                break;
        }
        return viewHolder;
    }

    public ThreadEntity getItem(int i) {
        // Out-of-range indexes return null rather than throwing, and getItemViewType and
        // onBindViewHolder rely on that.
        return i < 0 || i >= list.size() ? null : list.get(i);
    }

    public void clear() {
        HttpTools.getInstance().cancelAll(mRequestTag);
    }

    private int getTopPosition() {
        // Returns the index of the first entity whose view type is 4, or -1 when there is none or
        // the list is null or empty.
        if (list == null || list.size() == 0) {
            return -1;
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i).getViewType() == 4) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Caches the views of a top row; item is the row itself, whose background is swapped for
     * super-top entries.
     */
    private static class TopViewHolder extends RecyclerView.ViewHolder {
        FixConsumeTouchTagsTextView topView;
        ImageView mTopIcon;
        TextView mTopTitle;
        View item;

        TopViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.tv_top_content);
            mTopIcon = itemView.findViewById(R.id.iv_top_icon);
            mTopTitle = itemView.findViewById(R.id.tv_top_title);
            item = itemView;
        }
    }

    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyView emptyView;

        EmptyViewHolder(View itemView) {
            super(itemView);
            // The inflated empty layout's root must itself be an EmptyView, or this cast fails.
            emptyView = (EmptyView) itemView;
        }
    }
    private static class CircleTitleViewHolder extends RecyclerView.ViewHolder {
        CircleTitleView circleTitleView;

        CircleTitleViewHolder(View itemView,boolean isPk) {
            super(itemView);
            circleTitleView = itemView.findViewById(R.id.view_circle_title);
            circleTitleView.setupData(isPk);
        }
    }

    /**
     * Handles clicks on a thread row's author head; the clicked view's Integer tag is read as an
     * index into the list.
     */
    private View.OnClickListener mHeadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When star is 1 the author's player id is needed: a positive id opens the player page
            // with the scheme as referrer, and zero or a missing author shows a no-homepage
            // prompt.
            if (star == 1) {
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    ThreadEntity item = list.get((Integer) v.getTag());
                    if (item.getAuthor() != null && item.getAuthor().getPlayer_id() > 0) {
                        ARouter.getInstance().build("/data/PlayerInfo").withString("playerId", item.getAuthor().getPlayer_id() + "").
                                withString("msg_refer", mScheme).navigation();
                    } else {
                        PromptUtils.showPrompt(context, context.getString(R.string.no_homepage));
                    }
                }
            } else {
                // In a "hide" circle authors are anonymous, so only a prompt is shown and no
                // profile is opened.
                if("hide".equals(mCircleType)){
                    String result = context.getString(R.string.user_info_anonymous);
                    PromptUtils.showPrompt(context,result);
                    return;
                }
                if (v.getTag() != null && v.getTag() instanceof Integer) {
                    ThreadEntity item = list.get((Integer) v.getTag());
                    // A missing author makes the click do nothing; otherwise the author's name,
                    // id, avatar and the scheme are passed to the personal info center.
                    if (item.getAuthor() != null) {
                        RouterNavigator.openPersonalInfoCenter(context,item.getAuthor().getUsername(),null,String.valueOf(item.getAuthor().getId()),item.getAuthor().getAvatar(), mScheme);
                    }
                }
            }
        }
    };
}
