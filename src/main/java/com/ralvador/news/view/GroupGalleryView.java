/*
 * Shows a list of news models as a banner pager with a circle indicator that advances on its own,
 * and opens the matching screen when a page image is tapped. setData builds one page per non-null
 * model and hands the pages to setViewPagerAdaper. That method uses the pager and indicator found
 * in onFinishInflate, so inflation must come first. A Handler posts a runnable every delayMillis
 * that moves to the next page and wraps to the first. Touching the pager, detaching it or calling
 * loop(false) cancels the runnable, while lifting the finger or calling loop(true) posts it again.
 * Each image keeps its model as its tag, and both onPageSelected (ad impressions) and onClick
 * (navigation) read it back.
 */
package com.ralvador.news.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvador.core.AppCore;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.event.GoToMallEvent;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.RouterNavigator;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ClickableViewAccessibility")
@NBSInstrumented
public class GroupGalleryView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener {

    /**
     * Receives true when a touch on the pager begins and false when it ends or is cancelled.
     * onPageScrollStateChanged also sends values while a touch is active.
     */
    public interface ViewPagerInterceptTouchEventListener {
        void onIntercept(boolean intercept);
    }

    private List<NewsGsonModel> data;

    private FootballViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private BasePagerAdapter mPagerAdapter;

    private Handler mHandler;
    /**
     * Serves both as the interval between automatic page changes and as the pause before advancing
     * resumes after a touch ends.
     */
    private long delayMillis = 3000L;
    /**
     * Cleared by detach and loop(false). The runnable reads it before and after advancing, so a
     * stop between posts ends the cycle.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true);
    /**
     * Set by the first DOWN or MOVE of a gesture and cleared on UP or CANCEL. This makes the
     * callback removal and the listener call happen once per gesture rather than on every MOVE.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);

    private long mTabId;
    private ViewPagerInterceptTouchEventListener listener;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the cycle without posting again when looping is off, the view is not inflated
            // yet, or there are no pages.
            if (!mLooping.get() || mViewPager == null || mPagerAdapter == null || mPagerAdapter.getCount() == 0) {
                mHandler.removeCallbacks(this);
                return;
            }

            int currentItem = mViewPager.getCurrentItem();

            // With 3 pages, item 2 is the last, so it wraps to 0. Items 0 and 1 step to 1 and 2.
            if (currentItem >= mPagerAdapter.getCount() - 1) {
                currentItem = 0;
            } else {
                currentItem++;
            }
            mViewPager.setCurrentItem(currentItem, true);

            // The runnable posts itself again, and that repeated post is what keeps the banner
            // turning.
            if (mLooping.get()) {
                mHandler.postDelayed(mRunnable, delayMillis);
            } else {
                mHandler.removeCallbacks(this);
            }
        }
    };

    /**
     * The Handler binds to the looper of the thread that builds the view, so the runnable runs on
     * that thread.
     */
    public GroupGalleryView(Context context) {
        super(context);
        mHandler = new Handler();
    }

    public GroupGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
    }

    public GroupGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
    }

    public void setData(List<NewsGsonModel> data) {
        this.data = data;

        setChildViewData();
    }

    /**
     * Builds one page per model, inflating a fresh item layout each time, and always ends by
     * replacing the adapter.
     */
    private void setChildViewData() {
        LinkedList<BasePagerAdapter.PagerModel> models = new LinkedList<BasePagerAdapter.PagerModel>();

        if (data != null && !data.isEmpty()) {
            final int size = data.size();
            for (int i = 0; i < size; i++) {
                NewsGsonModel model = data.get(i);

                // Null entries get no page, so the page count can be smaller than data.size().
                if (model == null) {
                    continue;
                }

                // 加载图片
                View childView = LayoutInflater.from(getContext()).inflate(R.layout.item_group_loop_view_pager, null);
                BasePagerAdapter.PagerModel pagerModel = new BasePagerAdapter.PagerModel();
                pagerModel.childView = childView;
                pagerModel.imageView = childView.findViewById(R.id.news_headlines_item_titlepager);
                // The id is the index in data, not the page index. If data[1] is null, the page
                // for data[2] is page 1 but has id 2, and onClick reports it as
                // group_banner_click_3.
                pagerModel.imageView.setId(i);
                pagerModel.pageTitle = model.getTitle();

                setupToolbarChildViews(pagerModel, model);
                models.add(pagerModel);
            }
        }

        // An empty list still installs an adapter with no pages, which clears the pager and stops
        // the timer.
        setViewPagerAdaper(models);
    }

    private void setupToolbarChildViews(BasePagerAdapter.PagerModel pagerModel, final NewsGsonModel newsModel) {
        pagerModel.imageView.setTag(newsModel);
        pagerModel.imageView.setOnClickListener(this);

        View videoIcon = pagerModel.childView.findViewById(R.id.news_headlines_item_video_titlepager);
        // The video badge is shown only for the "video" channel and hidden for all others.
        videoIcon.setVisibility("video".equals(newsModel.channel) ? VISIBLE : GONE);

        String cover = newsModel.thumb;
        // A relative thumb path gets the API host in front of it. A path such as "/img/a.jpg"
        // becomes the host followed by "/img/a.jpg", while full http or https URLs are left as
        // they are.
        if (cover != null && !cover.startsWith("http")) {
            cover = AppGlobals.ApiUrls.bkbApiHost + cover;
        }

        // A null or empty thumb leaves the image unset.
        if (!TextUtils.isEmpty(cover)) {
            pagerModel.imageView.setImageURI(AppUtils.toImageUri(cover));
        }
    }

    @Override
    protected void onFinishInflate() {
        // Both the pager and the indicator report page changes back to this view.
        mViewPager = findViewById(R.id.base_news_headlines_view_container);
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);

        mIndicator = findViewById(R.id.base_news_page_indicator);
        mIndicator.setOnPageChangeListener(this);

        super.onFinishInflate();
    }

    /**
     * Replaces any earlier adapter. Resetting the timer means the first automatic advance comes a
     * full delayMillis after new data arrives, not early from an old post.
     */
    public void setViewPagerAdaper(LinkedList<BasePagerAdapter.PagerModel> pagerModels) {
        mPagerAdapter = new BasePagerAdapter(pagerModels);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);

        if (mPagerAdapter.getCount() > 0) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        } else {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Returns false so the pager still receives and handles the gesture itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mTouchEvent.get()) {
                mHandler.removeCallbacks(mRunnable);
                mTouchEvent.set(true);
                if (listener != null) {
                    listener.onIntercept(true);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onIntercept(false);
            }
            // Removing before posting keeps only one pending advance, even if UP and CANCEL both
            // arrive.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
            mTouchEvent.set(false);
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Guards against positions outside the current adapter, which can occur when the adapter
        // is replaced.
        if (position >= mPagerAdapter.getCount() || position < 0) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        if (mPagerAdapter.getChildViews() == null
                || mPagerAdapter.getChildViews().isEmpty()
                || mPagerAdapter.getChildViews().get(position) == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        final BasePagerAdapter.PagerModel model =
                (BasePagerAdapter.PagerModel) mPagerAdapter.getChildViews().get(position);
        if (model == null || model.imageView == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        View view = model.imageView;

        if (view != null && view.getLayoutParams() != null) {
            // Setting the same layout params again makes the image request a new layout.
            view.setLayoutParams(view.getLayoutParams());
        }

        // Reads the model stored as the image's tag, so an ad impression is reported with "view"
        // for the selected entry.
        NewsGsonModel newsModel = (NewsGsonModel) model.imageView.getTag();
        if (newsModel != null && newsModel.is_ad) {
            AppService.startAdsReport(getContext(), String.valueOf(newsModel.getAd_id()), "slice", String.valueOf(newsModel.getPosition()), String.valueOf(mTabId), "view");
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        VdsAgent.onClick(this, v);
        final Object tag = v.getTag();

        // Only views whose tag is a NewsGsonModel, as set in setupToolbarChildViews, lead
        // anywhere.
        if (tag == null || !(tag instanceof NewsGsonModel)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        NewsGsonModel model = (NewsGsonModel) tag;
        if (model == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // The ad click is reported before navigation, whichever branch is taken next.
        if (model.is_ad) {
            AppService.startAdsReport(getContext(), String.valueOf(model.getAd_id()), "slice", String.valueOf(model.getPosition()), String.valueOf(mTabId), "click");
        }

        Intent intent = null;
        // Redirect entries always open the web screen with url and skip every branch below.
        if (model.redirect) {
            intent = new Intent(getContext(), RouterNavigator.getWebClass());
            intent.putExtra("url", model.url);
            intent.putExtra("newsId", model.id);
            intent.putExtra("scheme_msg_read", true);
        } else {
            // url1 is tried first. An http link opens the subscription detail for the "feed"
            // channel and the news detail otherwise. Any other string is treated as an app scheme.
            String url = model.url1;

            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    if ("feed".equals(model.channel)) {
                        intent = RouterNavigator.buildSubscriptionDetailIntent(getContext(),
                                new FeedExtraModel.Builder()
                                        .feedId(model.id)
                                        .url(url)
                                        .template(model.template)
                                        .redirect(model.is_redirect_h5)
                                        .navigationStartTime(System.currentTimeMillis())
                                        .build());
                    } else {
                        intent = RouterNavigator.buildNewsDetailIntent(getContext(),
                                new NewsExtraModel.Builder()
                                        .newsId(model.id)
                                        .url(url)
                                        .title(model.title)
                                        .redirect(model.is_redirect_h5)
                                        .navigationStartTime(System.currentTimeMillis())
                                        .build());
                    }
                } else {
                    intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), url);
                    if (intent != null) {
                        intent.putExtra("newsId", model.id);
                        final ComponentName componentName = intent.getComponent();

                        // When the scheme resolves to the thread-info screen, type 0 is added and
                        // a post-click event is logged.
                        if (componentName != null && componentName.compareTo(
                                new ComponentName(getContext(),
                                        RouterNavigator.getThreadInfoClass())) == 0) {
                            intent.putExtra("type", 0);
                            MobclickAgent.onEvent(AppCore.getApplication(), "group_circle_post_click");
                        }
                    }
                }
            }

            // If url1 is empty or did not resolve, the scheme router is tried again with url.
            if (intent == null) {
                intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), model.url);
            }

            // If nothing has resolved, the channel decides the screen. "special" and "scover" open
            // the special screen, "ccover" in any letter case opens the column screen, and
            // everything else opens the news detail as a headline.
            if (intent == null) {
                if ("special".equals(model.channel) || "scover".equals(model.channel)) {
                    Class clazz = RouterNavigator.getSpecialClass();
                    intent = new Intent(getContext(), clazz);
                    intent.putExtra("NEWS_ID_KEY", model.id);
                    intent.putExtra("URL", model.url);
                    intent.putExtra("IS_LOCAL_MESSAGE", true);
                } else if ("ccover".equalsIgnoreCase(model.channel)) {
                    Class clazz = RouterNavigator.getColumnClass();
                    intent = new Intent(getContext(), clazz);
                    intent.putExtra("NEWS_ID_KEY", model.id);
                } else {
                    intent = RouterNavigator.buildNewsDetailIntent(getContext(),
                            new NewsExtraModel.Builder()
                                    .newsId(model.id)
                                    .navigationStartTime(System.currentTimeMillis())
                                    .url(url)
                                    .redirect(model.is_redirect_h5)
                                    .isHeadLine(true)
                                    .build());
                    intent.putExtra("scheme_msg_read", true);
                }
            } else {
                // Any intent that was resolved, whether from url1 or url, gets newsId here. For a
                // url1 scheme intent this repeats the earlier putExtra with the same value.
                intent.putExtra("newsId", model.id);
            }
        }

        // Every branch above leaves intent non-null here. An intent flagged goToMall posts an
        // event and marks the entry read instead of starting an activity.
        if (intent.getBooleanExtra("goToMall", false)) {
            EventBus.getDefault().post(new GoToMallEvent());
            ReadRecordUtils.markRead(getContext(), model.id);
            NBSActionInstrumentation.onClickEventExit();
        } else {
            getContext().startActivity(intent);

            // Intents flagged scheme_msg_read are not marked read here, and their click event is
            // still logged.
            if (!intent.getBooleanExtra("scheme_msg_read", false)) {
                ReadRecordUtils.markRead(getContext(), model.id);
            }

            // The event suffix is the image id plus one. Id 0 gives group_banner_click_1.
            MobclickAgent.onEvent(AppCore.getApplication(), "group_banner_click_" + (v.getId() + 1));
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching re-enables looping but posts nothing. Advancing resumes at the next setData,
        // touch release or loop(true).
        mLooping.set(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag before removing the callback stops a runnable that is already running
        // from posting itself again.
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Inside this branch mTouchEvent is true, so the value sent is true in every scroll state.
        // Nothing is sent when no touch is active.
        if (listener != null && mTouchEvent.get()) {
            listener.onIntercept(state != ViewPager.SCROLL_STATE_IDLE ? true : mTouchEvent.get());
        }
    }

    /**
     * loop(true) restarts the countdown from a full delayMillis. loop(false) also keeps later
     * touch releases from continuing the cycle, because the runnable checks the flag.
     */
    public void loop(boolean loop) {
        if (loop) {
            mLooping.set(true);

            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        } else {
            mLooping.set(false);
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void setTabId(long mTabId) {
        this.mTabId = mTabId;
    }

    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener listener) {
        this.listener = listener;
    }
}
