/*
 * Adapts a flat list of news models into a ListView whose rows are picked by content type.
 * Position 0 is a header that shows either one slide headline view or a headline gallery, and each
 * later row gets a view type from its model. The type then chooses the layout and holder in
 * newView and the binding in bindView. Recycled views are reused only when their tag holds the
 * holder the type expects. The gallery and menu views are cached through soft references, and
 * notifyDataSetChanged, onShow, onHide and stopPlay pause, resume or drop the cached gallery.
 */
package com.ralvador.news.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemDttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.event.GoToMallEvent;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.holder.FeedItemViewHolder;
import com.ralvador.news.holder.MatchViewHolder;
import com.ralvador.news.holder.NewsHolders;
import com.ralvador.news.model.NewsMenuModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StringUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.view.MatchLiveView;
import com.ralvador.news.view.MatchPinnedSectionListView;
import com.ralvador.news.view.NewsMenuView;
import com.ralvador.news.view.NewsSlideTopView;
import com.ralvador.top.view.NewsHeadGalleryView;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LatestNewsAdapter extends BaseAdapter implements AbsListView.RecyclerListener, MatchPinnedSectionListView.MatchPinnedSectionListAdapter {
    public boolean flag = false;
    private long mTabId;
    /**
     * ListView requires every value from getItemViewType to be below this count; the highest type
     * used here is 30, so 31 leaves no room for a new type without raising it.
     */
    private static final int VIEW_TYPE_COUNT = 31;
    /**
     * Built by clearAndAddData with a null placeholder at index 0 for the header, then optional
     * menu and topic rows, then the news items; addData appends after them.
     */
    private List<NewsGsonModel> data;
    private Context context;
    /**
     * Source for the gallery header; an empty list makes getView drop the gallery and show an
     * empty View at position 0.
     */
    private List<NewsGsonModel> listHeadlines = new ArrayList<>();
    /**
     * Held softly, so the gallery may be collected under memory pressure; every use checks get()
     * for null first.
     */
    private SoftReference<NewsHeadGalleryView> mGalleryRef;
    /**
     * When true, position 0 shows the slide headline view instead of the gallery; set through
     * setSlideHeadlines.
     */
    private boolean mShowSlideHeadLine = false;

    private NewsHeadGalleryView.ViewPagerInterceptTouchEventListener listener;
    private Fragment mFragment;
    private String mRefer;

    /**
     * The context is read from the fragment once here, so the fragment must already be attached
     * when the adapter is built.
     */
    public LatestNewsAdapter(Fragment fragment, NewsHeadGalleryView.ViewPagerInterceptTouchEventListener listener, String refer) {
        this.context = fragment.getContext();
        this.listener = listener;
        this.mFragment = fragment;
        mRefer = refer;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    // Positions 0 and 1 use their position as view type
    @Override
    public int getItemViewType(int position) {
        return position > 1 ? getItemViewType(getItem(position)) : position;
    }

    public void setTabId(long tabId) {
        this.mTabId = tabId;
    }

    /**
     * The first matching check wins, so order sets priority: a model that is both a micro feed and
     * an album gets 15, not 3. A null model, or one that matches nothing, falls back to 2. Rows
     * made in clearAndAddData carry menus or topics, so they resolve to 22 or 23 through the
     * getter checks before the explicit getViewType tests for 27 and 28.
     */
    public int getItemViewType(NewsGsonModel model) {
        int viewType = 2;
        if (model != null) {
            if (model.isMicroFeed()) {
                viewType = 15;
            } else if (model.isAlbum()) {
                viewType = 3;
            } else if (model.isCover()) {
                viewType = 4;
            } else if (model.isTopic()) {
                viewType = 5;
            } else if (model.isGifGallery()) {
                viewType = 6;
            } else if (model.isQuestion) {
                viewType = 7;
            } else if (model.isQuestionSet) {
                viewType = 8;
            } else if (!Lang.isEmpty(model.getFavourite_list())) {
                viewType = 30;
            } else if (model.getTopics() != null) {
                viewType = 23;
            } else if (model.getMatchEntities() != null) {
                viewType = 24;
            } else if (model.getMenus() != null) {
                viewType = 22;
            } else if (model.getViewType() == 27) {
                viewType = 27;
            } else if (model.getViewType() == 28) {
                viewType = 28;
            } else if (model.isIns()) {
                viewType = 29;
            }
        }
        return viewType;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so nothing is drawn before the first clearAndAddData
        // or addData.
        return Lang.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public NewsGsonModel getItem(int position) {
        // Out-of-range or negative positions yield null rather than throwing, and index 0 after
        // clearAndAddData is a null placeholder too.
        if (data != null && data.size() - 1 >= position && position >= 0)
            return data.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            // Slide header path: one NewsSlideTopView is created lazily and reused for every call,
            // fed the first entry of the slide list.
            if (mShowSlideHeadLine) {
                if (mSlideHeadlinesModel != null && !Lang.isEmpty(mSlideHeadlinesModel.list)) {
                    if (mSlideHeadlinesView == null) {
                        mSlideHeadlinesView = new NewsSlideTopView(context);
                    }
                    NewsGsonModel model = mSlideHeadlinesModel.list.get(0);
                    mSlideHeadlinesView.updateView(model, mTabId, mSlideHeadlinesModel.isReportShow);
                    // The report flag is passed to the view and then cleared, so only the first
                    // render after setSlideHeadlines reports a show; later redraws pass false.
                    mSlideHeadlinesModel.isReportShow = false;
                    view = mSlideHeadlinesView;
                } else
                    view = new View(context);
            } else {
                // No headlines: pause and release any cached gallery so it stops playing, and
                // return a blank View so the header takes no content.
                if (Lang.isEmpty(listHeadlines)) {
                    if (mGalleryRef != null && mGalleryRef.get() != null) {
                        mGalleryRef.get().onPause();
                        mGalleryRef.clear();
                        mGalleryRef = null;
                    }
                    view = new View(context);
                } else {
                    // Rebuilt when there is no cached gallery, it was collected, or it has no
                    // children. Height is 40% of screen width, so a 1080 px screen gives 432 px.
                    if (mGalleryRef == null || mGalleryRef.get() == null || mGalleryRef.get().getChildCount() == 0) {
                        int height = (int) (Lang.getScreenWidth() * 0.4);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                        NewsHeadGalleryView galleryView = (NewsHeadGalleryView) LayoutInflater.from(context).inflate(R.layout.view_top_gallery, null);
                        galleryView.setLayoutParams(params);
                        galleryView.setData(listHeadlines, getAdsRequestModel());
                        galleryView.setViewPagerInterceptTouchEventListener(listener);
                        galleryView.setTabId(mTabId);
                        mGalleryRef = new SoftReference<>(galleryView);
                    }
                    // The cached gallery is resumed whenever the adapter holds a fragment, and
                    // paused otherwise.
                    if (mFragment != null) {
                        mGalleryRef.get().onResume();
                    } else {
                        mGalleryRef.get().onPause();
                    }
                    view = mGalleryRef.get();
                }
            }
        } else {
            NewsGsonModel model = getItem(position);
            // convertView is reused only when its tag holds the holder for this model's type;
            // otherwise newView inflates a fresh row before binding.
            view = isNeedNewView(convertView, getItemViewType(model)) ? newView(context, model) : convertView;
            bindView(view, model, position);
        }
        return view;
    }

    /**
     * Returns false only when the tag class matches the expected holder for the type. Types 15,
     * 22, 23 and 24 have no case, so they always get a new view from newView, and for 22 that is
     * the cached menu view.
     */
    private boolean isNeedNewView(View convertView, int viewType) {
        boolean needNewView = true;
        if (convertView == null || convertView.getTag() == null)
            return true;
        Object tag = convertView.getTag();
        if (tag == null)
            return needNewView;
        switch (viewType) {
            case 2:
                if (tag instanceof NewsHolders.VideoItemHolder)
                    needNewView = false;
                break;
            case 3:
                if (tag instanceof NewsHolders.AlbumHolder)
                    needNewView = false;
                break;
            case 4:
                if (tag instanceof NewsHolders.CoverHolder)
                    needNewView = false;
                break;
            case 5:
                if (tag instanceof NewsHolders.TopicNewsHolder)
                    needNewView = false;
                break;
            case 6:
                if (tag instanceof NewsHolders.GifGalleryHolder)
                    needNewView = false;
                break;
            case 7:
                if (tag instanceof NewsHolders.QuestionAnswerHolder)
                    needNewView = false;
                break;
            case 8:
                if (tag instanceof NewsHolders.QuestionsHolder)
                    needNewView = false;
                break;
            case 27:
                if (tag instanceof TeamTitleHolder)
                    needNewView = false;
                break;
            case 28:
                if (tag instanceof TeamEndHolder)
                    needNewView = false;
                break;
            case 29:
                if (tag instanceof FeedItemViewHolder)
                    needNewView = false;
                break;
            case 30:
                if (tag instanceof TeamGalleryAdapter)
                    needNewView = false;
                break;
        }
        return needNewView;

    }

    /**
     * Soft cache of the single menu view; bindView for type 22 reads the view from here, not from
     * the view passed to it.
     */
    private SoftReference<NewsMenuView> mNewsMenuViewRef;

    /**
     * Every type that getItemViewType(model) can return has a case here, so the result is not null
     * for those types. Each new row gets its holder as its tag, which is what isNeedNewView later
     * checks for reuse.
     */
    private View newView(Context context, NewsGsonModel model) {
        View view = null;
        switch (getItemViewType(model)) {
            case 15:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_micro_feed, null);
                view.setTag(new NewsHolders.MicroFeedHolder(view));
                break;
            case 22:
                // The menu row reuses the cached NewsMenuView while it is still reachable, so all
                // menu rows share one view instance, and it gets no tag.
                if (mNewsMenuViewRef != null && mNewsMenuViewRef.get() != null) {
                    view = mNewsMenuViewRef.get();
                    break;
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.view_news_menu, null);
                    mNewsMenuViewRef = new SoftReference<>((NewsMenuView) view);
                    break;
                }
            case 23:
                view = LayoutInflater.from(context).inflate(R.layout.feed_grid_item_topic, null);
                view.setTag(new TopicGridHolder(view));
                break;
            case 24:
                view = LayoutInflater.from(context).inflate(R.layout.item_latest_news_match, null);
                view.setTag(new MatchViewHolder((MatchLiveView) view));
                break;
            case 27:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_team_title, null);
                view.setTag(new TeamTitleHolder(view));
                break;
            case 28:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_team_end, null);
                view.setTag(new TeamEndHolder(view));
                break;
            case 29:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_external, null);
                view.setTag(new FeedItemViewHolder(view));
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_base, null);
                view.setTag(new NewsHolders.VideoItemHolder(view));
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_album, null);
                view.setTag(new NewsHolders.AlbumHolder(view));
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_cover, null);
                view.setTag(new NewsHolders.CoverHolder(view));
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_coterie, null);
                view.setTag(new NewsHolders.TopicNewsHolder(view));
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_gif_gallery1, null);
                view.setTag(new NewsHolders.GifGalleryHolder(view));
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_qustion_and_answer, null);
                view.setTag(new NewsHolders.QuestionAnswerHolder(view));
                break;
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_question_gallery, null);
                view.setTag(new NewsHolders.QuestionsHolder(view));
                break;
            case 30:
                view = LayoutInflater.from(context).inflate(R.layout.item_news_team_follow_gallery, null);
                view.setTag(new NewsHolders.TeamFollowHolder(view));
                break;
        }
        return view;
    }

    /**
     * A null model is skipped entirely, so no holder is bound and no ads listener is attached.
     */
    private void bindView(View view, final NewsGsonModel model, final int pos) {
        if (model != null) {
            int viewType = getItemViewType(model);
            // On tab id 1, any ad attached to the model is flagged for repeat reporting each time
            // it is bound.
            if (model.mAdsModel != null && mTabId == 1L)
                model.mAdsModel.repeatReport = true;
            switch (viewType) {
                case 15:
                    ((NewsHolders.MicroFeedHolder) view.getTag()).bind(model, mRefer);
                    break;
                // Works because isNeedNewView always returns true for type 22, so newView has just
                // filled mNewsMenuViewRef before this runs.
                case 22:
                    if (model.getMenus() != null) {
                        NewsMenuView menuView = mNewsMenuViewRef.get();
                        menuView.setupView(model.getMenus(), mOnNewsMenuViewClickListener, pos);
                    }
                    break;
                case 23:
                    if (model.getTopics() != null) {
                        setHotTodayViewData((TopicGridHolder) view.getTag(), model);
                    }
                    break;
                case 24:
                    if (model.getMatchEntities() != null)
                        ((MatchViewHolder) view.getTag()).setMatchMap(model.getMatchEntities());
                    break;
                case 27:
                    ((TeamTitleHolder) view.getTag()).bind(context, model, mRefer);
                    break;
                case 28:
                    ((TeamEndHolder) view.getTag()).bind(context, model, mRefer);
                    break;
                case 29:
                    ((FeedItemViewHolder) view.getTag()).bindNewsModel(context, model, pos);
                    break;
                case 2:
                    ((NewsHolders.VideoItemHolder) view.getTag()).bind(context, model);
                    break;
                case 3:
                    ((NewsHolders.AlbumHolder) view.getTag()).bind(context, model);
                    break;
                case 4:
                    ((NewsHolders.CoverHolder) view.getTag()).bind(model);
                    break;
                case 5:
                    ((NewsHolders.TopicNewsHolder) view.getTag()).bind(context, model);
                    break;
                case 6:
                    ((NewsHolders.GifGalleryHolder) view.getTag()).bind(model, "" + mTabId);
                    break;
                case 7:
                    setQuestionData((NewsHolders.QuestionAnswerHolder) view.getTag(), model);
                    break;
                case 8:
                    setQuestionListData((NewsHolders.QuestionsHolder) view.getTag(), model, mTabId, pos);
                    break;
                case 30:
                    setTeamFollowData((NewsHolders.TeamFollowHolder) view.getTag(), model);
                    break;
            }
            // A new listener is created on each bind and only sets isReportedShow to true. Nothing
            // here sets it back to false. It replaces the previous bind's listener, so a recycled
            // row marks only the model it shows now.
            AdsItemDttachListener adsItemDttachListener = new AdsItemDttachListener() {
                @Override
                public void onItemAttachOverOneMinute() {
                    if (!model.isReportedShow) {
                        model.isReportedShow = true;
                    }
                }
            };
            // Only the ad-aware layout classes accept the attach listener; rows built from other
            // view classes get none.
            if (view instanceof AdsLinearLayout) {
                AdsLinearLayout linearLayout = (AdsLinearLayout) view;
                linearLayout.setAdsItemDttachListener(adsItemDttachListener);
            } else if (view instanceof AdsFrameLayout) {
                AdsFrameLayout frameLayout = (AdsFrameLayout) view;
                frameLayout.setAdsItemDttachListener(adsItemDttachListener);
            } else if (view instanceof AdsRelativeLayout) {
                AdsRelativeLayout relativeLayout = (AdsRelativeLayout) view;
                relativeLayout.setAdsItemDttachListener(adsItemDttachListener);
            }
        }
    }

    private AdsRequestModel mAdsRequestModel;

    /**
     * Created once, on the first call, with the tab id current at that moment; a later setTabId
     * does not change the stored request.
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null)
            mAdsRequestModel = new AdsRequestModel("tab", "2", String.valueOf(mTabId));
        return mAdsRequestModel;
    }

    /**
     * Does nothing when there are no topic items, leaving the grid with whatever it showed before.
     * Otherwise it builds a new grid adapter on every bind, and the selector is a transparent
     * ColorDrawable so tapped cells show no highlight.
     */
    private void setHotTodayViewData(TopicGridHolder holder, NewsGsonModel model) {
        if (model == null || model.getTopics() == null || Lang.isEmpty(model.getTopics().items))
            return;
        final List<NewsMenuModel.NewsMenuItemModel> models = model.getTopics().items;
        holder.grid.setAdapter(new TopicGridAdapter(context, models));
        holder.grid.setSelector(new ColorDrawable(0));
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The instrumentation enter call is paired with an exit call on each return path
                // below; a new early return needs its own exit call.
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                if (models == null || models.get(i) == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                if (models.get(i) == null
                        || TextUtils.isEmpty(models.get(i).scheme)) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                Intent intent;
                // Web links open the web screen with the link in the "url" extra; any other scheme
                // is resolved by the app router, which may return null, and then nothing starts.
                if ((models.get(i).scheme.startsWith("http:") || models.get(i).scheme.startsWith("https:"))) {
                    intent = new Intent(context, RouterNavigator.getWebClass());
                    intent.putExtra("url", models.get(i).scheme);
                } else {
                    intent = AppSchemeRouter.getInstance().resolveIntent(context, models.get(i).scheme);
                }
                if (intent != null) {
                    // If the intent targets the main screen and carries goToMall, a GoToMallEvent
                    // is posted before the screen is started so listeners can switch to the mall.
                    if (intent.getComponent() != null
                            && intent.getComponent().compareTo(new ComponentName(LatestNewsAdapter.this.context, RouterNavigator.getMainClass())) == 0
                            && intent.getBooleanExtra("goToMall", false)) {
                        EventBus.getDefault().post(new GoToMallEvent());
                    }
                    AppSchemeRouter.startWithRefer(context, intent, mRefer);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private void setQuestionData(NewsHolders.QuestionAnswerHolder holder, NewsGsonModel model) {
        // answer_total is parsed with a zero fallback, so a missing or non-numeric value shows the
        // generic check-answers text. For example, "3" also shows that text, while "12" shows the
        // formatted count with 12.
        if (StringUtils.toIntOrZero(model.answer_total) <= 5) {
            holder.answerCount.setText(R.string.check_answer);
        } else {
            holder.answerCount.setText(context.getString(R.string.answer_count, "" + model.answer_total));
        }
        if (!TextUtils.isEmpty(model.getTitle())) {
            holder.question.setText(model.getTitle());
        } else {
            holder.question.setText("");
        }
        // Starts the row's countdown each time it is bound.
        holder.rootLayout.setUpCountDown();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored; the base observable throws IllegalArgumentException for
        // null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }


    public void stopGame() {
        flag = false;
    }

    public void stopPlay() {
        // Pauses the cached gallery if it still exists; there is nothing to pause when it was
        // never built or has been collected.
        if (mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onPause();
        }
    }

    public void onShow() {
        // Called when the list becomes visible, so the cached gallery, if any, restarts.
        if (mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onResume();
        }
    }

    public void onHide() {
        // Counterpart to onShow; pauses the gallery without dropping it, so onShow can resume the
        // same instance.
        if (mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onPause();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Pauses and drops the gallery before notifying, so the next getView at position 0 builds
        // a new one from the current headlines and tab id.
        if (mGalleryRef != null && mGalleryRef.get() != null) {
            mGalleryRef.get().onPause();
            mGalleryRef.clear();
            mGalleryRef = null;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

    /**
     * Empties the list in place and keeps the same instance, so a list reference from getData sees
     * the change.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * The argument must be non-null, because addAll throws NullPointerException on null. Items are
     * appended after any header, menu and topic rows already present.
     */
    public void addData(List<NewsGsonModel> m) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(m);
    }

    /**
     * Resulting order: null header placeholder, optional menu row, optional topic row, then items.
     * For example, with a menu, topics and three items the list has six entries: null, menu,
     * topics, a, b, c. With neither model and no items it holds just the placeholder, so getCount
     * is 1.
     */
    public void clearAndAddData(List<NewsGsonModel> m, NewsMenuModel menuModel, NewsMenuModel topicsModel) {
        clearData();
        if (data == null) {
            data = new ArrayList<>();
        }
        // The null at index 0 keeps the models aligned with getView, which draws position 0 as the
        // header without reading the list.
        data.add(0, null);
        if (menuModel != null) {
            NewsGsonModel menuGonModel = new NewsGsonModel();
            menuGonModel.setMenus(menuModel);
            menuGonModel.setViewType(22);
            data.add(menuGonModel);
        }
        if (topicsModel != null) {
            NewsGsonModel menuGonModel = new NewsGsonModel();
            menuGonModel.setTopics(topicsModel);
            menuGonModel.setViewType(23);
            data.add(menuGonModel);
        }
        if (!Lang.isEmpty(m))
            data.addAll(m);
    }

    /**
     * The gallery receives the tab id and row position together with the model.
     */
    private void setQuestionListData(NewsHolders.QuestionsHolder holder, NewsGsonModel model, long tabId, int position) {
        holder.questionsGallery.setData(model, tabId, position, false);
        holder.rootLayout.setUpCountDown();
    }

    private void setTeamFollowData(NewsHolders.TeamFollowHolder holder, NewsGsonModel model) {
        holder.teamFollowGallery.setData(model);
        holder.rootLayout.setUpCountDown();
    }

    /**
     * Returns the live list, not a copy; changes made through it show on the next
     * notifyDataSetChanged.
     */
    public List<NewsGsonModel> getData() {
        return data;
    }

    /**
     * Copies the entries into this adapter's own list, so later changes to the caller's list have
     * no effect. A null or empty argument leaves the list empty, which hides the gallery on the
     * next redraw.
     */
    public void setHeadlineList(List<NewsGsonModel> listHeadlines) {
        if (this.listHeadlines == null) {
            this.listHeadlines = new ArrayList<>();
        } else {
            this.listHeadlines.clear();
        }
        if (listHeadlines != null && !listHeadlines.isEmpty()) {
            this.listHeadlines.addAll(listHeadlines);
        }
    }

    private NewsListGsonModel.SlideArticleModel mSlideHeadlinesModel;
    private NewsSlideTopView mSlideHeadlinesView;

    /**
     * Only stores the values; the header changes on the next getView for position 0, usually after
     * notifyDataSetChanged.
     */
    public void setSlideHeadlines(NewsListGsonModel.SlideArticleModel headlines, boolean isShowSlide) {
        mShowSlideHeadLine = isShowSlide;
        mSlideHeadlinesModel = headlines;
    }

    /**
     * No row is pinned, so the pinned-section list shows no pinned header for this adapter.
     */
    @Override
    public boolean isItemViewTypePinned(int position) {
        return false;
    }

    /**
     * Routes menu taps the same way as topic grid taps: web links go to the web screen, other
     * schemes go through the app router, and a main-screen intent with goToMall first posts
     * GoToMallEvent.
     */
    private NewsMenuView.OnNewsMenuViewClickListener mOnNewsMenuViewClickListener = new NewsMenuView.OnNewsMenuViewClickListener() {

        @Override
        public void onClick(View view, NewsMenuModel.NewsMenuItemModel item, int position) {
            if (item == null || TextUtils.isEmpty(item.scheme)) {
                return;
            }
            Intent intent;
            if (item.scheme.startsWith("http:")
                    || item.scheme.startsWith("https:")) {
                intent = new Intent(context, RouterNavigator.getWebClass());
                intent.putExtra("url", item.scheme);
            } else {
                intent = AppSchemeRouter.getInstance().resolveIntent(context, item.scheme);
            }
            if (intent != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().compareTo(new ComponentName(LatestNewsAdapter.this.context, RouterNavigator.getMainClass())) == 0
                        && intent.getBooleanExtra("goToMall", false)) {
                    EventBus.getDefault().post(new GoToMallEvent());
                }
                // When the item title starts with the prefix tested here, a community_click event
                // is tracked with the tab id before the screen opens.
                if (!TextUtils.isEmpty(item.title) && item.title.startsWith("足彩充值")) {
                    SensorsTracker.trackBasic(null, "community_click", "faxq_2_new", "page", String.valueOf(mTabId));
                }
                AppSchemeRouter.startWithRefer(context, intent, mRefer);
            }
        }
    };

    /**
     * Holds the grid of a topic row; setHotTodayViewData gives it a new adapter and click listener
     * on every bind.
     */
    public static class TopicGridHolder {
        GridView grid;

        TopicGridHolder(View convertView) {
            grid = convertView.findViewById(R.id.grid);
        }
    }

    /**
     * Caches the views of a team title row so rebinding a recycled row skips findViewById.
     */
    public static class TeamTitleHolder {
        View itemView;
        SimpleDraweeView icon;
        TextView title;
        View divider;

        TeamTitleHolder(View convertView) {
            itemView = convertView;
            icon = itemView.findViewById(R.id.news_item_icon);
            title = itemView.findViewById(R.id.title);
            divider = itemView.findViewById(R.id.diver);
        }

        public void bind(final Context context, final NewsGsonModel model, String mRefer) {
            title.setText(Lang.safeString(model.name));
            icon.setImageURI(AppUtils.toImageUri(model.getLogo()));
            // The divider is hidden when the model's ad type is 1 and shown for any other value.
            divider.setVisibility(model.mAdType == 1 ? View.GONE : View.VISIBLE);
            // Each bind replaces the click listener, so a recycled row opens the scheme of the
            // model it shows now. It starts the resolved intent directly with no refer, and does
            // nothing if the scheme does not resolve.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, model.getScheme());
                    if (intent != null)
                        context.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Holder for the closing row of a team section, which shows the model's name and opens its
     * scheme on tap.
     */
    public static class TeamEndHolder {
        View itemView;
        TextView text;

        TeamEndHolder(View convertView) {
            itemView = convertView;
            text = itemView.findViewById(R.id.text);
        }

        public void bind(final Context context, final NewsGsonModel model, String mRefer) {
            text.setText(Lang.safeString(model.name));
            // Like the title row, a tap starts the resolved intent directly and does nothing when
            // the router returns null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    VdsAgent.onClick(this, view);
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(context, model.getScheme());
                    if (intent != null)
                        context.startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
