/*
 * Binds a list of NewsGsonModel entries to a RecyclerView. Each entry's own view type picks the
 * row: a playable video row (0), a menu row (1), one of several ad layouts (2 to 11), or the
 * load-more base handling for anything else. onCreateViewHolder and onBindViewHolder switch on the
 * same numbers, so a new type must be added to both. All ad rows share one lazily built
 * AdsRequestModel keyed by the constructor id. The attach and detach callbacks start one video
 * automatically while the first-autoplay flag is set, and release players whose rows leave the
 * window.
 */
package com.ralvador.news.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoNormalSimpleView;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView;
import com.ralvador.event.GoToMallEvent;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.IStatPage;
import com.ralvador.news.holder.NewsVideoListViewHolder;
import com.ralvador.news.holder.SimpleViewHolder;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.NewsMenuView;
import com.alvoro.core.Logger2;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsVideoListAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Upper bound on model view types; a model type above it, for example 20, is replaced by the
     * base adapter's type in getItemViewType.
     */
    private static final int VIEW_TYPE_COUNT = 13;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied: clearData empties the caller's own list, and setEntities
     * swaps it without notifying the RecyclerView, so callers must notify themselves.
     */
    private List<NewsGsonModel> mEntities;
    private long mId;
    private JZVideoPlayerStandardView.OnItemClickListener mBottomClickListener;

    /**
     * Set through setFirstAutoPlay and cleared after the first successful autoplay in
     * onViewAttachedToWindow, so each setting starts at most one video.
     */
    private boolean isFirstAutoPlay;

    public NewsVideoListAdapter(Context context, List<NewsGsonModel> entities, long id, JZVideoPlayerStandardView.OnItemClickListener bottomClickListener) {
        super(context);
        this.mContext = context;
        this.mEntities = entities;
        this.mId = id;
        this.mBottomClickListener = bottomClickListener;
        mInflater = LayoutInflater.from(context);
    }

    public List<NewsGsonModel> getEntities() {
        return mEntities;
    }

    public void setEntities(List<NewsGsonModel> entities) {
        this.mEntities = entities;
    }

    public void setFirstAutoPlay(boolean firstAutoPlay) {
        isFirstAutoPlay = firstAutoPlay;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mEntities != null ? mEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // getItem returns null past the end of the list, for example on the load-more footer, and
        // that position keeps the base adapter's type.
        if (getItem(position) == null) {
            viewType = super.getItemViewType(position);
        } else {
            viewType = getItem(position).getViewType();
            if (viewType > VIEW_TYPE_COUNT) {
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding always runs first, before the type-specific binding below.
        super.onBindViewHolder(holder, position);
        NewsGsonModel entity = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                // An entity can be null here only when the base adapter also reported type 0, so
                // the base binding is repeated instead of casting the holder.
                if (entity == null) {
                    super.onBindViewHolder(holder, position);
                } else {
                    ((NewsVideoListViewHolder) holder).setData(mContext, entity, mBottomClickListener, position);
                }
                break;
            case 1: {
                if (entity == null) {
                    super.onBindViewHolder(holder, position);
                } else {
                    ((MenusViewHolder) holder).mMenuView.setupView(entity.getMenus(), true, mOnNewsMenuViewClickListener, position);
                }
            }
            break;

            case 2:
                ((AdsVideoNormalSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel(), false);
                break;
            case 3:
                ((AdsVideoNormalSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel(), false);
                break;
            case 4:
                ((AdsVideoCoverSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel(), false);
                break;
            case 5:
                ((AdsVideoCoverSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel(), false);
                break;
            case 6:
                ((AdsBannerSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case 7:
                ((AdsAlbumSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case 8:
                ((AdsCoverSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case 9:
                ((AdsNormalSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case 10:
                ((AdsNormalDownloadSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel());
                break;
            case 11:
                ((AdsCoverDownloadSimpleView) ((SimpleViewHolder) holder).getView()).setupView(entity.mAdsModel, getAdsRequestModel());
                break;

            // Type 100 rows are owned by the base adapter.
            case 100:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    private AdsRequestModel mAdsRequestModel;

    /**
     * Built on first use and reused by every ad row; mId is fixed in the constructor, so the
     * cached model never goes stale.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("tab", "2", String.valueOf(mId));
        }
        return mAdsRequestModel;
    }

    public void clearData() {
        if (mEntities != null) {
            mEntities.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 are inflated without a parent, so their root layout params are not
        // applied; ad types inflate against the parent without attaching.
        switch (viewType) {
            case 0:
                View view = mInflater.inflate(R.layout.item_video_list_play, null);
                return new NewsVideoListViewHolder(view);

            case 1:
                View menuView = mInflater.inflate(R.layout.view_news_menu, null);
                return new MenusViewHolder(menuView);

            case 2:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_video_item_type_normal, parent, false));

            case 3:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_video_item_type_normal, parent, false));

            case 4:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_video_item_type_cover, parent, false));

            case 5:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_video_item_type_cover, parent, false));

            case 6:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_item_type_banner, parent, false));

            case 7:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_item_type_album, parent, false));

            case 8:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_item_type_cover, parent, false));

            case 9:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_item_type_normal, parent, false));

            case 10:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_item_type_normal_download, parent, false));

            case 11:
                return new SimpleViewHolder(mInflater.inflate(R.layout.ads_item_type_cover_download, parent, false));

            case 100:
                return super.onCreateViewHolder(parent, viewType);

            // Any unknown type, like 100, is created by the base adapter.
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public NewsGsonModel getItem(int position) {
        // Bounds-checked lookup: a null list or a negative or too-large position gives null
        // instead of throwing.
        return (mEntities != null && position >= 0 && position < mEntities.size()) ? mEntities.get(position) : null;
    }

    /**
     * Opens the target of a tapped menu item and records the click.
     */
    private NewsMenuView.OnNewsMenuViewClickListener mOnNewsMenuViewClickListener = new NewsMenuView.OnNewsMenuViewClickListener() {
        @Override
        public void onClick(View view, NewsMenuModel.NewsMenuItemModel model, int position) {
            // Taps on a missing item or an item with an empty scheme are ignored.
            if (model == null || TextUtils.isEmpty(model.scheme)) return;

            Intent intent;
            // http and https schemes open the web screen with the link in the "url" extra; any
            // other scheme is resolved by AppSchemeRouter, which may return null.
            if (model.scheme.startsWith("http:") || model.scheme.startsWith("https:")) {
                intent = new Intent(context, RouterNavigator.getWebClass());
                intent.putExtra("url", model.scheme);
            } else {
                intent = AppSchemeRouter.getInstance().resolveIntent(context, model.scheme);
            }

            // Click stats run before the null check on the intent, so a scheme that cannot be
            // resolved is still counted.
            if (mContext instanceof IStatPage) {
                StatEvent.fromPage((IStatPage) mContext).markClick();
            }
            SensorsTracker.trackWithIndex(null, "community_click", "news_video_tab_page", null, "video_menu_tab_click", null, position);

            if (intent != null) {
                // When the intent targets the main screen and carries goToMall set to true, a
                // GoToMallEvent is posted before the intent is started.
                if (intent.getComponent() != null
                        && intent.getComponent().compareTo(new ComponentName(context, RouterNavigator.getMainClass())) == 0
                        && intent.getBooleanExtra("goToMall", false)) {
                    EventBus.getDefault().post(new GoToMallEvent());
                }
                AppSchemeRouter.startWithRefer(context, intent, null);
            }
        }
    };

    /**
     * Holds the menu row; the root of view_news_menu must be a NewsMenuView, because the
     * constructor casts it.
     */
    private class MenusViewHolder extends RecyclerView.ViewHolder {

        NewsMenuView mMenuView;

        MenusViewHolder(View itemView) {
            super(itemView);
            mMenuView = (NewsMenuView) itemView;
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // When a video row scrolls off, its player is released and its danmaku view removed; rows
        // without a player are left alone.
        Logger2.log("NewsVideoListFragment", "onViewDetachedFromWindow");
        if (holder instanceof NewsVideoListViewHolder) {
            if (((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard != null) {
                ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.release();
                ((NewsVideoListViewHolder) holder).removeDanmakuView();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof NewsVideoListViewHolder) {
            if (((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard != null) {

                if (isFirstAutoPlay) {
                    // Autoplay happens only when getWifiStatus returns 0; otherwise the flag stays
                    // set and a later attached row can try again.
                    if (NetworkUtils.getWifiStatus(mContext) == 0) {
                        NewsGsonModel newsGsonModel = getItem(holder.getAdapterPosition());
                        // Rows whose video mode is "h5" or "browser" are skipped without clearing
                        // the flag, so the next attached video row is tried instead.
                        if (newsGsonModel.getVideo_info() != null && (TextUtils.equals(newsGsonModel.getVideo_info().getVideo_mode(), "h5")
                                || TextUtils.equals(newsGsonModel.getVideo_info().getVideo_mode(), "browser"))) {
                            return;
                        }
                        ((NewsVideoListViewHolder) holder).mJzVideoPlayerStandard.startVideo();

                        // Cleared so that only the first qualifying row autoplays.
                        isFirstAutoPlay = false;

                        Logger2.log("NewsVideoListFragment", "onViewAttachedToWindow 状态下播放");
                    }
                }
            }
        }
    }
}
