/*
 * Builds the headline banner carousel: a list of news and ad models becomes image slides in a
 * ViewPager, with a title line and a page indicator below. Slides advance on their own every few
 * seconds through a Handler-posted runnable that stops while a finger is down, when the view is
 * hidden or detached, and when it is scrolled more than half off the top. Selecting a slide
 * updates the title and reports ad impressions. Tapping a slide resolves a target Intent from the
 * model's fields, opens it, marks the item read and sends click analytics. onFinishInflate must
 * run before setData, because setData uses the pager, indicator and title views it looks up.
 */
package com.ralvador.top.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralvador.event.MallJumpEvent;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.AppCore;
import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ReadRecordUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;
import com.ralvador.news.view.BasePagerAdapter;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ClickableViewAccessibility")
@NBSInstrumented
public class NewsHeadGalleryView extends FrameLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener {
    private static final String TAG="NewsHeadGalleryView";
    private Handler mHandler = new Handler();
    /**
     * Autoplay interval in milliseconds, used for every postDelayed of mRunnable.
     */
    private long delayMillis = 3000;
    private FootballViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private BasePagerAdapter mPagerAdapter;
    private List<NewsGsonModel> data;
    private TextView mTextView;
    private ViewPagerInterceptTouchEventListener listener;
    /**
     * Only onShow sets this back to true after onHide or detach; the runnable checks it both
     * before and after advancing.
     */
    private AtomicBoolean mLooping = new AtomicBoolean(true); //是否在循环滚动
    /**
     * True from the first DOWN or MOVE of a gesture until UP or CANCEL, so the pause and listener
     * call happen once per gesture rather than on every MOVE.
     */
    private AtomicBoolean mTouchEvent = new AtomicBoolean(false);
    /**
     * Last touch position in this view's coordinates, recorded on each dispatch and passed with ad
     * click reports.
     */
    private Point mPoint = new Point();

    /**
     * Tells a host whether the pager is being dragged, so the host can stop or resume handling the
     * same touches.
     */
    public interface ViewPagerInterceptTouchEventListener {
        void onIntercept(boolean intercept);
    }

    private AdsRequestModel mAdsRequestModel;

    public NewsHeadGalleryView(Context context) {
        super(context);
    }

    public NewsHeadGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsHeadGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both arguments are kept in fields because setupToolbarChildViews reads the ad request when
     * it sends feedback and onClick reads the models later through view tags.
     */
    public void setData(List<NewsGsonModel> data, AdsRequestModel adsRequest) {
        this.data = data;
        this.mAdsRequestModel = adsRequest;
        setChildViewData();
    }

    /**
     * Null models are skipped, but each image view gets its original list index as its id, so ids
     * can have gaps; onClick adds one to this id for the analytics event name.
     */
    private void setChildViewData() {
        LinkedList<BasePagerAdapter.PagerModel> adAdapterViews = new LinkedList<>();
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                NewsGsonModel model = data.get(i);
                if (model == null) continue;
                // A new slide view is inflated for every model on every call; no slide view is
                // reused between calls.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.base_news_headlines_item_layout, null);
                BasePagerAdapter.PagerModel adAdapt = new BasePagerAdapter.PagerModel() {

                    @Override
                    public void bindViews() {
                        // URLs not starting with "http" (which also covers "https") are treated as
                        // paths on the API host. An empty URL loads nothing, which is how ad
                        // slides with missing images stay blank.
                        String imgUrl = this.imgUrl;
                        if (!TextUtils.isEmpty(imgUrl)) {
                            if (!imgUrl.startsWith("http")) {
                                imgUrl = AppGlobals.ApiUrls.bkbApiHost + imgUrl;
                            }
                            imageView.setImageURI(AppUtils.formatImageUrl(imgUrl));
                        }
                    }
                };
                adAdapt.childView = view;
                adAdapt.imageView = (SimpleDraweeView) view.findViewById(R.id.news_headlines_item_titlepager);
                adAdapt.imageView.setId(i);
                setupToolbarChildViews(adAdapt, model);
                adAdapterViews.add(adAdapt);
            }
        }
        setViewPagerAdapter(adAdapterViews);
    }

    /**
     * Fills the slide's title and image URL from either the ad or the news fields. For an ad, a
     * missing source, an empty image list or an empty first picture each clear the image and send
     * one feedback report with the same code, leaving imgUrl empty. A plain news item uses its
     * title and thumb.
     */
    private void setupToolbarChildViews(BasePagerAdapter.PagerModel adAdapt, NewsGsonModel model) {
        // Sizes the image to an 8 by 5 ratio against the screen width.
        Lang.setViewRatio(adAdapt.imageView, 8, 5, Lang.getScreenWidth());
        // The model is stored as the tag so onClick and onPageSelected can get it back from the
        // image view alone.
        adAdapt.imageView.setTag(model);
        adAdapt.imageView.setOnClickListener(this);
        adAdapt.childView.findViewById(R.id.news_headlines_item_video_titlepager).setVisibility("video".equals(model.channel) ? VISIBLE : GONE);
        String imgUrl = "";
        if (model.mAdsModel != null) {
            AdsModel.AdSourceModel source = model.mAdsModel.ad_source;
            if (source == null) {
                adAdapt.pageTitle = "";
                adAdapt.imageView.setImageURI("");
                DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(mAdsRequestModel), DQDAds.getTypeKey(mAdsRequestModel), model.mAdsModel.request_id, model.mAdsModel.position, 100005));
            } else {
                if (TextUtils.isEmpty(source.title)) {
                    adAdapt.pageTitle = "";
                } else {
                    // With label "Ad" and title "Cup final", the page title becomes "Ad：Cup final"
                    // with a full-width colon; with no label it is the title alone.
                    adAdapt.pageTitle = TextUtils.isEmpty(source.label) ? source.title : source.label + "："
                            + source.title;
                }
                List<AdsModel.AdSourceModel.ImageModel> images = source.image;
                if (images == null || images.isEmpty()) {
                    adAdapt.imageView.setImageURI("");
                    DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(mAdsRequestModel), DQDAds.getTypeKey(mAdsRequestModel), model.mAdsModel.request_id, model.mAdsModel.position, 100005));
                } else {
                    AdsModel.AdSourceModel.ImageModel imageModel = images.get(0);
                    if (imageModel == null || TextUtils.isEmpty(imageModel.pic)) {
                        adAdapt.imageView.setImageURI("");
                        DQDAds.reportFeedback(new AdsFeedbackModel(DQDAds.getAdsKey(mAdsRequestModel), DQDAds.getTypeKey(mAdsRequestModel), model.mAdsModel.request_id, model.mAdsModel.position, 100005));
                    } else {
                        imgUrl = imageModel.pic;
                    }
                }

            }
        } else {
            adAdapt.pageTitle = model.getTitle();
            imgUrl = model.thumb;
        }
        adAdapt.imgUrl = imgUrl;
    }

    @Override
    protected void onFinishInflate() {
        // The pager is registered twice, as this view's page listener and as its touch listener,
        // so both swipes and touches reach the autoplay logic.
        mViewPager = (FootballViewPager) findViewById(R.id.base_news_headlines_view_container);
        mViewPager.setOnTouchListener(this);
        mViewPager.addOnPageChangeListener(this);
        mIndicator = (CirclePageIndicator) findViewById(R.id.base_news_page_indicator);
        mIndicator.setOnPageChangeListener(this);
        mTextView = (TextView) findViewById(R.id.news_headlines_item_title);
        super.onFinishInflate();
    }

    /**
     * The first call creates the adapter and sets the offscreen limit from that list's size, so
     * every first-batch slide stays in memory. Later calls only swap the adapter's slides. Either
     * way, the title resets to slide 0 and the autoplay timer restarts.
     */
    public void setViewPagerAdapter(LinkedList<BasePagerAdapter.PagerModel> adapterViews) {
        if (mPagerAdapter == null) {
            mPagerAdapter = new BasePagerAdapter(adapterViews);
            mViewPager.setOffscreenPageLimit(Lang.sizeOf(adapterViews));
            mViewPager.setAdapter(mPagerAdapter);
            // The adapter also listens for page changes itself, in addition to this view.
            mViewPager.addOnPageChangeListener(mPagerAdapter);
            // Bind the indicator to the view pager
            mIndicator.setViewPager(mViewPager);
        } else {
            mPagerAdapter.setChildViews(adapterViews);
            mPagerAdapter.notifyDataSetChanged();
        }

        if (mPagerAdapter.getCount() > 0) {
            mTextView.setText(mPagerAdapter.getPageTitle(0));
            // Removing before posting keeps a single pending runnable; otherwise repeated setData
            // calls would queue several and the slides would advance faster.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, delayMillis);
        } else {
            mTextView.setText("");
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Moves to the next slide and then posts itself again, so one chain of posts drives the
     * autoplay. With 3 slides, positions go 0, 1, 2, 0 and so on. The jump uses setCurrentItem
     * without animation.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Stops the chain when autoplay is off or there is no pager, no adapter or no slide.
            if (!mLooping.get() || mViewPager == null || null == mPagerAdapter || mPagerAdapter.getCount() == 0) {
                mHandler.removeCallbacks(mRunnable);
                return;
            }
            int position = mViewPager.getCurrentItem();
            if (position >= mPagerAdapter.getCount() - 1) {
                position = 0;
            } else {
                position++;
            }

            mViewPager.setCurrentItem(position, false);
            // The flag is checked again because the page change above runs the page listeners,
            // which could turn autoplay off.
            if (mLooping.get()) {
                mHandler.postDelayed(mRunnable, delayMillis);
            } else {
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only records the position; the event is still dispatched normally.
        mPoint.x = (int) ev.getX();
        mPoint.y = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                if (!mTouchEvent.get()) {
                    mHandler.removeCallbacks(mRunnable);
                    mTouchEvent.set(true);
                    if (listener != null) {
                        listener.onIntercept(true);
                    }
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                if (listener != null) {
                    listener.onIntercept(false);
                }
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, delayMillis);
                mTouchEvent.set(false);
            }
        }
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Out-of-range positions only close the NBSActionInstrumentation call and do nothing else.
        if (position < mPagerAdapter.getCount() && position >= 0) {
            if (mPagerAdapter.getChildViews() == null || mPagerAdapter.getChildViews().isEmpty() || mPagerAdapter.getChildViews().get(position) == null) {
                NBSActionInstrumentation.onPageSelectedExit();
                return;
            }
            BasePagerAdapter.PagerModel model = mPagerAdapter.getChildViews().get(position);
            if (model == null || model.imageView == null) {
                NBSActionInstrumentation.onPageSelectedExit();
                return;
            }
            View childView = model.imageView;
            if (childView.getLayoutParams() != null) {
                // Setting the same layout params again makes the image view request a new layout.
                childView.setLayoutParams(childView.getLayoutParams());
            }
            // The slide's model is read from the image view's tag, set when the slide was built.
            NewsGsonModel gsonModel = (NewsGsonModel) childView.getTag();
            if (gsonModel != null && gsonModel.mAdsModel != null) {
                // On tab id 1, the ad's show flags are reset every time the slide is selected, so
                // reportShow always gets hasReportShow false and is_limit true for that tab.
                if (mTabId == 1) {
                    gsonModel.mAdsModel.hasReportShow = false;
                    gsonModel.mAdsModel.is_limit = true;
                }
                DQDAds.reportShow(gsonModel.mAdsModel);
            }
            mTextView.setText(mPagerAdapter.getPageTitle(position));
            NBSActionInstrumentation.onPageSelectedExit();
        } else {
            NBSActionInstrumentation.onPageSelectedExit();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        VdsAgent.onClick(this, view);
        Object obj = view.getTag();
        // Only slides whose tag is a news model react; other tagged or untagged views do nothing.
        if (obj == null || !(obj instanceof NewsGsonModel)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        NewsGsonModel gsonModel = (NewsGsonModel) obj;
        Intent intent = null;
        String uId1 = gsonModel.url1;
        if (gsonModel.redirect) {
            intent = new Intent(getContext(), RouterNavigator.getWebClass());
            intent.putExtra("url", gsonModel.url);
            intent.putExtra("newsId", gsonModel.id);
            // This flag makes the read-marking step below skip this item.
            intent.putExtra("scheme_msg_read", true);
        } else {
            if (gsonModel.mAdsModel != null && gsonModel.mAdsModel.ad_source != null && !TextUtils.isEmpty(gsonModel.mAdsModel.ad_source.android_link)) {
                intent = DQDAds.getSchemeIntent(getContext(), gsonModel.mAdsModel.ad_source.android_link);
                DQDAds.reportClick(gsonModel.mAdsModel, mPoint);
            }
            if (!TextUtils.isEmpty(uId1)) {
                if (uId1.startsWith("http://") || uId1.startsWith("https://")) { //链接
                    if ("feed".equals(gsonModel.channel)) {
                        intent = RouterNavigator.buildSubscriptionDetailIntent(getContext(), new FeedExtraModel.Builder().feedId(gsonModel.id).url(uId1).template(gsonModel.template).redirect(gsonModel.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                    } else {
                        intent = RouterNavigator.buildNewsDetailIntent(getContext(), new NewsExtraModel.Builder().newsId(gsonModel.id).url(uId1).title(gsonModel.title).template(gsonModel.template).redirect(gsonModel.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                    }
                } else { //内部跳转
                    intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), uId1);
                    if (intent != null) {
                        intent.putExtra("newsId", gsonModel.id);
                        ComponentName component = intent.getComponent();
                        // Intents that resolve to the thread-info screen get type 0 and an extra
                        // analytics event.
                        if (component != null && component.compareTo(new ComponentName(getContext(), RouterNavigator.getThreadInfoClass())) == 0) {
                            intent.putExtra("type",0);
                            MobclickAgent.onEvent(AppCore.getApplication(),"main_circle_post_click");
                        }
                    }
                }
            }

            if (intent == null) {
                intent = AppSchemeRouter.getInstance().resolveIntent(getContext(), uId1);
            }

            if (intent == null) {
                if ("special".equals(gsonModel.channel) || "scover".equals(gsonModel.channel)) {
                    intent = new Intent(getContext(), RouterNavigator.getSpecialClass());
                    intent.putExtra("NEWS_ID_KEY", gsonModel.id);
                    intent.putExtra("URL", uId1);
                    intent.putExtra("IS_LOCAL_MESSAGE", true);
                } else if ("ccover".equalsIgnoreCase(gsonModel.channel)) {
                    intent = new Intent(getContext(), RouterNavigator.getColumnClass());
                    intent.putExtra("NEWS_ID_KEY", gsonModel.id);
                } else {
                    intent = RouterNavigator.buildNewsDetailIntent(getContext(), new NewsExtraModel.Builder().newsId(gsonModel.id).url(uId1).isHeadLine(true).template(gsonModel.template).redirect(gsonModel.is_redirect_h5).navigationStartTime(System.currentTimeMillis()).build());
                }
            } else {
                // Any intent found before the channel fallbacks gets the item id as "newsId",
                // replacing a value set earlier.
                intent.putExtra("newsId", gsonModel.id);
            }


        }
        // An intent marked "goToMall" is not started. Instead a mall event is posted on the
        // default bus and the item is marked read, and the click analytics below are skipped.
        if (intent.getBooleanExtra("goToMall", false)) {
            EventBus.getDefault().post(new MallJumpEvent());
            ReadRecordUtils.markRead(getContext(), gsonModel.id);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        getContext().startActivity(intent);
        if (!intent.getBooleanExtra("scheme_msg_read", false)) {
            ReadRecordUtils.markRead(getContext(), gsonModel.id);
        }
        // With ids taken from list positions, a tap on the first slide sends
        // "main_headline_banner_click_1".
        MobclickAgent.onEvent(AppCore.getApplication(), "main_headline_banner_click_"+(view.getId()+1));
        SensorsTracker.trackClick(StatEvent.fromContext(getContext()).markClick().withElementName("flashimage").withElementId(uId1).withPageId(null));
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops autoplay; reattaching does not restart it, and only onShow through onResume or a
        // visibility change does.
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
        if (listener != null && mTouchEvent.get()) {
            listener.onIntercept(state != 0 || mTouchEvent.get());
        }
    }

    /**
     * Used only in onPageSelected to choose how ad show flags are handled.
     */
    private long mTabId;

    public void setTabId(long tabId) {
        this.mTabId = tabId;
    }

    /**
     * Turns autoplay off and drops any pending advance.
     */
    private void onHide() {
        mLooping.set(false);
        mHandler.removeCallbacks(mRunnable);
    }

    private void onShow() {
        //超过一半不可见，认为不可见
        if (getTop() < -getHeight() / 2) {
            onHide();
        } else {
            mLooping.set(true);
            mHandler.removeCallbacks(mRunnable);
            // Restarts the full interval so the slide does not change right after the banner comes
            // back into view.
            mHandler.postDelayed(mRunnable, delayMillis);
        }
    }

    public void setViewPagerInterceptTouchEventListener(ViewPagerInterceptTouchEventListener l) {
        listener = l;
    }

    /**
     * Called by the host screen; it restarts autoplay only if this view and all its ancestors are
     * visible.
     */
    public void onResume() {
        if (isShown()) onShow();
    }

    public void onPause() {
        onHide();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        Logger2.log(TAG,"onViewAdded");

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger2.log(TAG,"onVisibilityChanged " + visibility);
        if (isShown()) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        Logger2.log(TAG,"onViewRemoved");
    }

    /**
     * Swaps the pager's private scroller through reflection for one whose scrolls last 27 times
     * the requested duration, so a 200 ms scroll takes 5400 ms. If either field is not found or
     * cannot be accessed, the exception is swallowed and the pager keeps its own scroller.
     */
    private void setViewPagerScroller() {
        try{
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            // Reuses the pager's own static interpolator so only the speed changes, not the easing
            // curve.
            Scroller scroller=new Scroller(getContext(), (Interpolator) sInterpolator.get(null)){
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, duration*3*9);
                }
            };
            mScroller.set(mViewPager,scroller);
        }  catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

}
