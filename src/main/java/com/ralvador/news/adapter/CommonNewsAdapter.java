/*
 * Feeds a ListView of news rows and picks a layout for each item. getItemViewType maps every
 * NewsGsonModel to one of 23 type numbers. newView inflates the layout for that number and stores
 * a holder in the view tag, and bindView fills it through a per-type setter or an ad view's
 * setupView. The item list comes from addData or clearAndAddData, which can put a menu row and a
 * topic-grid row ahead of the feed. Each bind on an ad-aware root layout installs a listener that
 * adds the model's realPosition to the list returned by getReportShow.
 */
package com.ralvador.news.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.event.GoToMallEvent;
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsAlbumSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalDownloadSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsSpecialBannerSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoNormalSimpleView;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.holder.MatchViewHolder;
import com.ralvador.news.holder.NewsHolders;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.view.MatchLiveView;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.ralvador.news.view.NewsMenuView;
import com.alvoro.core.Lang;
import com.dqdlib.video.VideoPlayerManager;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommonNewsAdapter extends BaseAdapter implements AbsListView.RecyclerListener, MatchPinnedSectionListView.MatchPinnedSectionListAdapter {
    private Context context;

    /**
     * ListView needs every value from getItemViewType to be below this count. The types used run
     * from 0 to 22, so 23 covers them all.
     */
    private static final int VIEW_TYPE_COUNT = 23;

    /**
     * Backing rows, created on demand by addData or clearAndAddData. It stays null until then,
     * which getCount reports as zero rows.
     */
    private List<NewsGsonModel> data;
    /**
     * Refer value handed to AppSchemeRouter.startWithRefer on menu and grid clicks, and passed to
     * micro-feed rows.
     */
    private String mRefer;
    private long mTabId;
    private AdsRequestModel mAdsRequestModel;
    /**
     * realPosition values of models that stayed attached long enough, appended by the listener
     * installed in bindView. Nothing in this class ever removes entries.
     */
    private List<Integer> mReportShow = new ArrayList<>();
    /**
     * Only compared with "classification" to choose the last argument of the non-video ad
     * setupView calls.
     */
    private String mTabType;

    public CommonNewsAdapter(Context _context, String refer) {
        context = _context;
        mRefer = refer;
    }

    @Override
    public void onMovedToScrapHeap(View view) {

    }

    /**
     * Set this before the first ad row binds, because getAdsRequestModel captures the id only
     * once. The id is also passed to GIF rows as their from string.
     */
    public void setTabId(long tabId) {
        this.mTabId = tabId;
    }

    /**
     * Read on every non-video ad bind, so a change takes effect from the next bind on.
     */
    public void setTabType(String tabType) {
        this.mTabType = tabType;
    }

    public void cleanMemory() {

    }

    private void setChildViewData(NewsHolders.VideoItemHolder holder, NewsGsonModel model) {
        holder.bind(context, model);
    }

    private void setAlbumViewData(NewsHolders.AlbumHolder holder, NewsGsonModel model) {
        holder.bind(context, model);
    }

    private void setCoverViewData(NewsHolders.CoverHolder holder, final NewsGsonModel model) {
        holder.coverView.setCoverViewData(model);
    }

    private void setCoterieViewData(NewsHolders.TopicNewsHolder holder, final NewsGsonModel model) {
        holder.bind(context, model);
    }

    /**
     * Fills the type 4 rows. A null model blanks the title and image instead of failing.
     */
    private void setScoterieViewData(NewsHolders.IconTitleHolder holder, NewsGsonModel model) {
        if (model == null) {
            holder.title.setText("");
            holder.icon.setImageURI(AppUtils.parseUri(""));
        } else {
            holder.title.setText(model.title);

            ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
            // The icon width is Lang.getScreenWidth() minus 24dp, and the height is 3/8 of that width. For
            // example, 1080 minus 72 (24dp at density 3) gives 1008 wide by 378 high.
            int width = Lang.getScreenWidth() - DensityUtils.dip2px(context, 24.0F);
            lp.width = width;
            lp.height = width * 3 / 8;

            holder.icon.setLayoutParams(lp);

            String thumb = model.thumb;
            // Relative thumbnail paths get a fixed image host put in front. Empty values and
            // anything already starting with http, including https URLs, are left as they are.
            if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
                thumb = "http://img1.cdn.example/" + thumb;
            }
            holder.icon.setAspectRatio(2f);
            // Puts the crop focus point at the top centre of the image.
            holder.icon.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
            holder.icon.setImageURI(AppUtils.parseUri(thumb));
            holder.rootLayout.setUpCountDown();
        }

    }


    /**
     * from is the current tab id turned into a string by bindView.
     */
    private void setGifViewData(NewsHolders.GifGalleryHolder holder, NewsGsonModel model, String from) {
        holder.gifGallery.setData(model, from);
        holder.rootLayout.setUpCountDown();
    }

    @Override
    public int getCount() {
        // Returns zero both before any data is added and after clearData.
        if (data != null && !data.isEmpty()) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public NewsGsonModel getItem(int position) {
        // Positions past the end give null rather than throwing. That null then falls through
        // getItemViewType to type 0.
        if (data != null && (data.size() - 1) >= position) {
            return data.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when rows are inserted ahead of them.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsGsonModel gsonModel = getItem(position);

        // A recycled view without a tag is thrown away and a new one is inflated. The non-video ad
        // layouts (types 8 to 13 and 15) set no tag, so they are inflated again on every getView.
        if (convertView == null || convertView.getTag() == null) {
            convertView = newView(context, parent, gsonModel);
        }
        // Binding runs for both new and recycled views. ListView only hands back a scrap view of
        // the same type, so the casts in bindView match what newView created.
        bindView(convertView, gsonModel, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the model overload, so newView and bindView, which only have the model, get
        // the same number.
        return getItemViewType(getItem(position));
    }

    /**
     * The first matching test wins, so the order of checks decides the type. For example, a model
     * that is both a micro feed and an album gets 14. A null model, or one that matches nothing,
     * gets 0, the base news layout. Ad rows need both isAd and a non-null mAdsModel, or they also
     * get 0.
     */
    public int getItemViewType(NewsGsonModel model) {
        int viewtype = 0;
        if (model != null) {
            if (model.isMicroFeed()) {
                viewtype = 14;
            } else if (model.isAlbum()) {
                viewtype = 1;
            } else if (model.isCover()) {
                viewtype = 2;
            } else if (model.isTopic()) {
                viewtype = 3;
            } else if (model.isScover() || model.isCcover()) {
                viewtype = 4;
            } else if (model.isGifGallery()) {
                viewtype = 5;
            } else if (model.isHotDate()) { // 今日热点时间
                viewtype = 6;
            } else if (model.isQuestion()) { // 搜豆问答
                viewtype = 7;
            } else if (model.getMenus() != null) { // 新闻Menu
                viewtype = 16;
            } else if (model.getTopics() != null) {
                viewtype = 21;
            } else if (model.getMatchEntities() != null) {
                viewtype = 22;
            } else if (model.isAd && model.mAdsModel != null) {
                viewtype = getAdsViewType(model.mAdsModel.ad_type);
            }
        }

        return viewtype;
    }

    /**
     * 广告行按广告样式取对应的广告布局（newView 的 8-13、17-20），不认识的样式按普通新闻行处理
     */
    private int getAdsViewType(String adType) {
        // For example, ad_type "banner" yields 11. A null or unknown ad_type yields 0, since
        // equals is called on the constant and never on the argument.
        if ("picture_txt".equals(adType)) {
            return 8;
        } else if ("big_picture_txt".equals(adType)) {
            return 9;
        } else if ("three_picture_txt".equals(adType)) {
            return 10;
        } else if ("banner".equals(adType)) {
            return 11;
        } else if ("picture_txt_download".equals(adType)) {
            return 12;
        } else if ("big_picture_txt_download".equals(adType)) {
            return 13;
        } else if ("video_with_title".equals(adType)) {
            return 17;
        } else if ("video_download_1".equals(adType)) {
            return 18;
        } else if ("video_with_summary".equals(adType)) {
            return 19;
        } else if ("video_download_2".equals(adType)) {
            return 20;
        }
        return 0;
    }

    /**
     * 获取VIEW
     */
    private View newView(Context context, ViewGroup parent, NewsGsonModel gsonModel) {
        // Recomputes the type from the model, so it agrees with the type ListView used when
        // choosing a scrap view.
        int viewItemType = getItemViewType(gsonModel);
        View view = null;
        switch (viewItemType) {
            case 0:
                // Inflating with a null root drops the layout_* attributes of the XML root. Only
                // the hot-date row passes parent with attachToRoot false, which keeps its layout
                // params.
                view = LayoutInflater.from(context).inflate(R.layout.item_news_base, null);
                view.setTag(new NewsHolders.VideoItemHolder(view));
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_album, null);
                view.setTag(new NewsHolders.AlbumHolder(view));
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                view.setTag(new NewsHolders.CoverHolder(view));
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_coterie, null);
                view.setTag(new NewsHolders.TopicNewsHolder(view));
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_specials, null);
                view.setTag(new NewsHolders.IconTitleHolder(view));
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery1, null);
                view.setTag(new NewsHolders.GifGalleryHolder(view));
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_hot_news_date, parent, false);
                view.setTag(new HotDateHolder(view));
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_qustion_and_answer, null);
                view.setTag(new NewsHolders.QuestionAnswerHolder(view));
                break;
            case 8:
                // Ad layouts set no tag. bindView casts the root view itself to the ad view class,
                // so each of these layouts must have that class as its root.
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal, null);
                break;
            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover, null);
                break;
            case 10:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_album, null);
                break;
            case 11:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_banner, null);
                break;
            case 12:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_normal_download, null);
                break;
            case 13:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_cover_download, null);
                break;
            case 14:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                view.setTag(new NewsHolders.MicroFeedHolder(view));
                break;
            case 15:
                view = LayoutInflater.from(context).inflate(R.layout.ads_item_type_special_banner, null);
                break;
            case 16:
                view = LayoutInflater.from(context).inflate(R.layout.view_news_menu, null);
                view.setTag(new NewsMenuHolder(view));
                break;
            case 17:
                // Types 17 and 18 share a layout and holder, and so do 19 and 20. Giving them
                // separate numbers keeps their recycled views apart.
                view = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_normal, null);
                view.setTag(new NewsHolders.VideoNormalHolder(view));
                break;
            case 18:
                view = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_normal, null);
                view.setTag(new NewsHolders.VideoNormalHolder(view));
                break;
            case 19:
                view = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_cover, null);
                view.setTag(new NewsHolders.VideoCoverHolder(view));
                break;
            case 20:
                view = LayoutInflater.from(context).inflate(R.layout.ads_video_item_type_cover, null);
                view.setTag(new NewsHolders.VideoCoverHolder(view));
                break;
            case 21:
                view = LayoutInflater.from(context).inflate(R.layout.feed_grid_item_topic, null);
                view.setTag(new NewsHolders.GridHolder(view));
                break;
            case 22:
                view = LayoutInflater.from(context).inflate(R.layout.item_latest_news_match, null);
                // This cast only works if the root of this layout is a MatchLiveView.
                view.setTag(new MatchViewHolder((MatchLiveView) view));
                break;
        }
        return view;
    }

    /**
     * 设置数据
     */
    private void bindView(View convertView, final NewsGsonModel gsonModel, final int position) {
        // Uses the same type lookup as newView, so each case casts the tag or root view to what
        // newView built.
        int viewItemType = getItemViewType(gsonModel);
        switch (viewItemType) {
            case 0:
                setChildViewData((NewsHolders.VideoItemHolder) convertView.getTag(), gsonModel);
                break;
            case 1:
                setAlbumViewData((NewsHolders.AlbumHolder) convertView.getTag(), gsonModel);
                break;
            case 2:
                setCoverViewData((NewsHolders.CoverHolder) convertView.getTag(), gsonModel);
                break;
            case 3:
                setCoterieViewData((NewsHolders.TopicNewsHolder) convertView.getTag(), gsonModel);
                break;
            case 4:
                setScoterieViewData((NewsHolders.IconTitleHolder) convertView.getTag(), gsonModel);
                break;
            case 5:
                // The tab id becomes the from string; for example, tab 42 gives "42".
                setGifViewData((NewsHolders.GifGalleryHolder) convertView.getTag(), gsonModel, mTabId + "");
                break;
            case 6:
                setHotDate((HotDateHolder) convertView.getTag(), gsonModel);
                break;
            case 7:
                setQuestionData((NewsHolders.QuestionAnswerHolder) convertView.getTag(), gsonModel);
                break;
            case 8:
                ((AdsNormalSimpleView) convertView).setupView(gsonModel.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 9:
                /* 大图 */
                ((AdsCoverSimpleView) convertView).setupView(gsonModel.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 10:
                ((AdsAlbumSimpleView) convertView).setupView(gsonModel.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 11:
                /* banner */
                ((AdsBannerSimpleView) convertView).setupView(gsonModel.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 12:
                ((AdsNormalDownloadSimpleView) convertView).setupView(gsonModel.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 13:
                /* 大图下载 */
                ((AdsCoverDownloadSimpleView) convertView).setupView(gsonModel.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 14:
                setMicroFeedView((NewsHolders.MicroFeedHolder) convertView.getTag(), gsonModel);
                break;
            case 15:
                /* special banner */
                ((AdsSpecialBannerSimpleView) convertView).setupView(gsonModel.mAdsModel, getAdsRequestModel(), "classification".equals(mTabType));
                break;
            case 16:
                // position is passed through to the menu view and comes back to the shared
                // mOnNewsMenuViewClickListener.
                if (gsonModel != null && gsonModel.getMenus() != null) {
                    ((NewsMenuHolder) convertView.getTag()).menuView.setupView(gsonModel.getMenus(), mOnNewsMenuViewClickListener, position);
                }
                break;
            case 17:
                AdsVideoNormalSimpleView adsVideoNormalSimpleView = ((NewsHolders.VideoNormalHolder) convertView.getTag()).layoutParent;
                // When some video player exists and this ad view has already shown, setupView is
                // skipped and the bound view is left as it is. Otherwise the ad is set up again.
                // Video ads always pass true as the last argument, unlike the tab-type check used
                // above.
                if (VideoPlayerManager.getCurrentPlayer() != null && adsVideoNormalSimpleView.hasShow()) {
                    break;
                }
                adsVideoNormalSimpleView.setupView(gsonModel.mAdsModel, getAdsRequestModel(), true);
                break;
            case 18:
                AdsVideoNormalSimpleView singleSmallView = ((NewsHolders.VideoNormalHolder) convertView.getTag()).layoutParent;
                if (VideoPlayerManager.getCurrentPlayer() != null && singleSmallView.hasShow()) {
                    break;
                }
                singleSmallView.setupView(gsonModel.mAdsModel, getAdsRequestModel(), true);
                break;
            case 19:
                AdsVideoCoverSimpleView adsVideoCoverView = ((NewsHolders.VideoCoverHolder) convertView.getTag()).layoutParent;
                if (VideoPlayerManager.getCurrentPlayer() != null && adsVideoCoverView.hasShow()) {
                    break;
                }
                adsVideoCoverView.setupView(gsonModel.mAdsModel, getAdsRequestModel(), true);
                break;
            case 20:
                AdsVideoCoverSimpleView singleCoverView = ((NewsHolders.VideoCoverHolder) convertView.getTag()).layoutParent;
                if (VideoPlayerManager.getCurrentPlayer() != null && singleCoverView.hasShow()) {
                    break;
                }
                singleCoverView.setupView(gsonModel.mAdsModel, getAdsRequestModel(), true);
                break;
            case 21:
                if (gsonModel != null && gsonModel.getTopics() != null) {
                    setHotTodayViewData((NewsHolders.GridHolder) convertView.getTag(), gsonModel);
                }
                break;
            case 22:
                if (gsonModel != null && gsonModel.getMatchEntities() != null) {
                    ((MatchViewHolder) convertView.getTag()).setMatchMap(gsonModel.matchEntities);
                }
                break;
        }

        // Only roots of the three ad-aware layout classes receive the listener. Rows with any
        // other root never add to the report list.
        if (gsonModel != null) {
            AdsItemDttachListener listener = new AdsItemDttachListener() {
                @Override
                public void onItemAttachOverOneMinute() {
                    // isReportedShow makes each model report at most once. Each bind's listener
                    // replaces the previous bind's one, so a recycled row reports only the model it
                    // shows now. Models with a negative realPosition are never reported.
                    if (!gsonModel.isReportedShow && gsonModel.realPosition >= 0) {
                        gsonModel.isReportedShow = true;
                        mReportShow.add(gsonModel.realPosition);
                    }
                }
            };

            if (convertView instanceof AdsLinearLayout) {
                ((AdsLinearLayout) convertView).setAdsItemDttachListener(listener);
            } else if (convertView instanceof AdsFrameLayout) {
                ((AdsFrameLayout) convertView).setAdsItemDttachListener(listener);
            } else if (convertView instanceof AdsRelativeLayout) {
                ((AdsRelativeLayout) convertView).setAdsItemDttachListener(listener);
            }
        }
    }


    /**
     * Builds a new TopicGridAdapter from the topic items on every bind. The transparent selector
     * hides the default press highlight.
     */
    private void setHotTodayViewData(NewsHolders.GridHolder holder, final NewsGsonModel model) {
        holder.grid.setAdapter(new TopicGridAdapter(context, model.getTopics().items));
        holder.grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instrumentation enter and exit calls wrap the whole handler, so exit runs
                // whichever branch is taken.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (model.getTopics().items != null && model.getTopics().items.get(position) != null) {
                    if (model.getTopics().items.get(position) != null && !TextUtils.isEmpty(model.getTopics().items.get(position).scheme)) {
                        Intent intent = null;
                        // Schemes that are not http or https go through the app router, which may
                        // return no intent. Web schemes open the web screen with the scheme in the
                        // url extra.
                        if (!model.getTopics().items.get(position).scheme.startsWith("http:") && !model.getTopics().items.get(position).scheme.startsWith("https:")) {
                            intent = AppSchemeRouter.getInstance().resolveIntent(context, model.getTopics().items.get(position).scheme);
                        } else {
                            intent = new Intent(context, RouterNavigator.getWebClass());
                            intent.putExtra("url", model.getTopics().items.get(position).scheme);
                        }

                        if (intent != null) {
                            // If the intent targets the main screen and carries goToMall set to
                            // true, a GoToMallEvent is posted before the activity is started.
                            if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(context, RouterNavigator.getMainClass())) == 0 && intent.getBooleanExtra("goToMall", false)) {
                                EventBus.getDefault().post(new GoToMallEvent());
                            }
                            AppSchemeRouter.startWithRefer(context, intent, mRefer);
                        }
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void setMicroFeedView(NewsHolders.MicroFeedHolder holder, NewsGsonModel gsonModel) {
        // Passes the refer value and a false flag straight through to the micro-feed view.
        holder.microFeedView.setData(gsonModel, mRefer, false);
        holder.rootLayout.setUpCountDown();
    }

    /**
     * Built once on first use with the tab id of that moment. Later setTabId calls do not change
     * it.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("tab", "2", String.valueOf(mTabId));
        }
        return mAdsRequestModel;
    }

    /**
     * 搜豆问答数据
     */
    private void setQuestionData(NewsHolders.QuestionAnswerHolder holder, NewsGsonModel model) {
        // For example, an answer_total of "3" shows the plain check-answer text. "12" shows the
        // answer-count string filled with the raw "12", not the parsed number.
        int countInt = StringUtils.toIntOrZero(model.answer_total);
        if (countInt <= 5) {
            holder.answerCount.setText(R.string.check_answer);
        } else {
            holder.answerCount.setText(context.getString(R.string.answer_count, "" + model.answer_total));
        }

        if (!TextUtils.isEmpty(model.getTitle())) {
            holder.question.setText(model.getTitle());
        } else {
            holder.question.setText("");
        }
        holder.rootLayout.setUpCountDown();
    }

    /**
     * 今日热点时间
     */
    private void setHotDate(HotDateHolder holder, NewsGsonModel model) {
        // A missing or empty date blanks the text, so a recycled row does not keep showing an
        // older date.
        if (model != null && !TextUtils.isEmpty(model.hotDate)) {
            holder.dateText.setText(model.hotDate);
        } else {
            holder.dateText.setText("");
        }
    }

    /**
     * Empties the list in place and keeps the same list object. The report list is left untouched.
     * None of the data methods notify the ListView, so the caller has to call notifyDataSetChanged
     * after changing data.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
    }

    public void addData(List<NewsGsonModel> list) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // Items go after any menu and topic rows already present. A null or empty input only makes
        // sure the list exists.
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
        }
    }

    /**
     * Returns the live list, so any changes the caller makes show up in the adapter.
     */
    public List<NewsGsonModel> getData() {
        return data;
    }

    /**
     * Builds the rows in a fixed order: menu row, then topic-grid row, then the feed. For example,
     * menus, a topic and ten items give 12 rows, with the menu at position 0 and the grid at
     * position 1.
     */
    public void clearAndAddData(List<NewsGsonModel> list, NewsMenuModel menus, NewsMenuModel topic) {
        clearData();
        if (data == null) {
            data = new ArrayList<>();
        }

        if (menus != null) {
            NewsGsonModel gsonModel = new NewsGsonModel();
            gsonModel.setMenus(menus);
            data.add(gsonModel);
        }

        if (topic != null) {
            NewsGsonModel gsonModel = new NewsGsonModel();
            gsonModel.setTopics(topic);
            data.add(gsonModel);
        }

        if (list != null && !list.isEmpty()) {
            data.addAll(list);
        }
    }

    /**
     * 返回要上报展示的新闻流的索引
     */
    public List<Integer> getReportShow() {
        // Returns the live list, not a copy. Entries keep building up across binds until the
        // caller clears them.
        return mReportShow;
    }


    /**
     * Routes the same way as the topic grid's item click. Web schemes open the web screen, other
     * schemes go through the router, and a goToMall intent to the main screen posts GoToMallEvent
     * first. Items with no scheme do nothing.
     */
    private NewsMenuView.OnNewsMenuViewClickListener mOnNewsMenuViewClickListener = new NewsMenuView.OnNewsMenuViewClickListener() {
        @Override
        public void onClick(View view, NewsMenuModel.NewsMenuItemModel item, int position) {
            if (item != null && !TextUtils.isEmpty(item.scheme)) {
                Intent intent = null;
                if (!item.scheme.startsWith("http:") && !item.scheme.startsWith("https:")) {
                    intent = AppSchemeRouter.getInstance().resolveIntent(context, item.scheme);
                } else {
                    intent = new Intent(context, RouterNavigator.getWebClass());
                    intent.putExtra("url", item.scheme);
                }
                if (intent != null) {
                    if (intent.getComponent() != null && intent.getComponent().compareTo(new ComponentName(context, RouterNavigator.getMainClass())) == 0 && intent.getBooleanExtra("goToMall", false)) {
                        EventBus.getDefault().post(new GoToMallEvent());
                    }
                    AppSchemeRouter.startWithRefer(context, intent, mRefer);
                }
            }
        }
    };

    /**
     * The root of the menu layout is itself the NewsMenuView, so the holder just casts it.
     */
    private static class NewsMenuHolder {
        NewsMenuView menuView;

        NewsMenuHolder(View view) {
            menuView = (NewsMenuView) view;
        }
    }

    /**
     * The root of the hot-date layout is itself the TextView.
     */
    private static class HotDateHolder {
        TextView dateText;

        HotDateHolder(View view) {
            dateText = (TextView) view;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Pins by adapter position, not by view type, so only the row at index 6 is reported as
        // pinned.
        return position == 6;
    }
}
