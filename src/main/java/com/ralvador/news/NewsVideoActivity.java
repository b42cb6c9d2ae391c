/*
 * Shows one video article: a player fragment in a 16:9 box at the top, and below it a two-page
 * pager holding a comment fragment and an info fragment, plus a bottom bar for writing comments,
 * favouriting and showing the comment count. onCreate reads the id, type, optional preloaded list
 * item, play state and ads flag from the intent, then calls init. init wires the views, builds the
 * pager, adds the player when a preloaded item exists, and calls request; a successful detail
 * response fills both fragments, adds the player if it is still missing, and chains the reward
 * request and, for the "feed" type, the related-author request. mNewsId and mType feed every URL
 * built here, and mVideoEntity holds the latest detail and favourite state that the bottom bar and
 * sharing read. A VideoRelateEvent for the current id replaces mNewsId and reruns init, so the
 * same screen switches to the related video.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.player.entity.FeedVideoRelatedEntity;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.fragment.FavouriteListFragment;
import com.ralvador.news.fragment.VideoFragment2;
import com.ralvador.news.fragment.VideoInfoFragment;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NewsReadHelper;
import com.ralvador.news.util.PageStayReporter;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.view.TabItemLayout;
import com.alvoro.core.Lang;
import com.dqdlib.video.JZVideoPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Router("v1/article/video_detail/:id")
public class NewsVideoActivity extends BaseFragmentActivity {
    public static final String TAG = "NewsVideoActivity";
    /**
     * Prefix for stat URLs; callers append an event name and the id, e.g. STAT_POINT + "play&id="
     * + mNewsId.
     */
    public static final String STAT_POINT = ApiConfig.ApiUrls.STAT_URL + "video_detail?type="; // 统计
    private VideoFragment2 mVideoFragment;
    /**
     * Item preloaded from the list screen, or null when opened through getIntent;
     * resetVideoFragment clears it so a related-video reload does not reuse it.
     */
    private NewsGsonModel mEntity;
    private FlingLeftViewPager mViewPager;
    private TabItemLayout mTabItemLayout;

    private NewsVideoEntity mVideoEntity;

    private String mNewsId;
    private String mType;
    private long mStartEnterTime;
    private ImageView favButton;
    /**
     * Pending action after login: -1 means none, and the comment box sets 0 so onResume opens the
     * comment editor once the user returns logged in.
     */
    private int jump = -1;
    private BaseCommentFragment mHotCommentFragment;
    private VideoInfoFragment mVideoInfoFragment;
    private boolean mNeedShowAds;
    /**
     * Index of the pager page last selected, read by onActivityResult to decide whether to jump
     * back to the first page.
     */
    private int mPosition;
    /**
     * Carries the id of the clicked related video and the id of the article it was shown under;
     * onEvent acts only when sourceId equals the current mNewsId.
     */
    public static class VideoRelateEvent{
        public VideoRelateEvent(String related_id, String source_id){
            this.relatedId = related_id;
            this.sourceId = source_id;
        }
        String relatedId;
        String sourceId;
    }

    private FlingLeftViewPager.OnFlingLeftViewPagerListener mOnFlingLeftViewPagerListener = new FlingLeftViewPager.OnFlingLeftViewPagerListener() {
        @Override
        public void onFlingLeft() {
            finish();
        }
    };
    @Override
    public boolean needTitleTransparent(){
        return true;
    }
    /**
     * Tab taps move the pager and the highlight together; only index 0 sends the info_tab stat.
     */
    private TabItemLayout.TabItemLayoutListener tabItemLayoutListener = new TabItemLayout.TabItemLayoutListener() {
        @Override
        public void onItemClicked(int position) {
            mViewPager.setCurrentItem(position);
            mTabItemLayout.setItemSelected(position);
            if (position == 0) {
                AppService.startUARequestUrl(context, STAT_POINT + "info_tab&id=" + mNewsId);// 统计
            }
        }
    };
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // Keeps the tab highlight in step when the user swipes instead of tapping, and records the
        // page for onActivityResult.
        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            mTabItemLayout.setItemSelected(position);
        }
    };
    /**
     * Play state handed over from the list, -1 when absent; it is passed unchanged to every
     * VideoFragment2 this screen creates.
     */
    private int mPlayState;
    private static final String FROM_NEWS_LIST = "source_news_video";
    /**
     * Does nothing until the detail is loaded. It passes the current collected flag, so
     * requestFavourite creates when false and destroys when true. The CollectEvent is posted right
     * away, before the server answers, and the analytics event fires only when adding.
     */
    private View.OnClickListener favBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isLogin(context)) {
                if (mVideoEntity != null) {
                    requestFavourite(mNewsId, mVideoEntity.isCollected());
                    EventBus.getDefault().post(new FavouriteListFragment.CollectEvent());
                    if (!mVideoEntity.isCollected()){
                        MobclickAgent.onEvent(AppCore.getContext(), "article_favorites_click");
                    }
                }
            }else {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success",false).navigation();
            }
        }
    };
    private TextView mEditComment;
    private TextView mCommentCount;
    private ImageView iv_bottom_comment;
    /**
     * Logged-out users go to login and jump is set to 0 so onResume opens the editor afterwards;
     * logged-in users open it with request code 1, which onActivityResult checks.
     */
    private View.OnClickListener mEditCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppUtils.isLogin(context)) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success",false).navigation();
                jump = 0;
            } else {
                Intent intent = new Intent(NewsVideoActivity.this,
                        CreateCommentActivity.class);
                intent.putExtra("NEWS_ID_KEY", Lang.toLong(mNewsId));
                intent.putExtra("source_key", FROM_NEWS_LIST);
                intent.putExtra("source", FROM_NEWS_LIST);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.activity_up, 0);
            }
        }

    };
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    /**
     * The stat URL is built while mNewsId still holds the old id, so "from" names the source
     * article. Players are released before the id changes so the old video stops.
     * resetVideoFragment allows a new player and drops the preloaded item, so init adds the player
     * only from the new detail response.
     */
    public void onEvent(VideoRelateEvent event){
        if (event.sourceId.equals(mNewsId)){
            String stat_point =  ApiConfig.ApiUrls.STAT_URL + "200?type=" + mType + "_relate_video_click&id=" + event.relatedId + "&from=" + mNewsId;
            JZVideoPlayer.releaseAllVideos();

            AppService.startUARequestUrl(context, stat_point);// 统计
            mNewsId = event.relatedId;
            resetVideoFragment();
            init();
        }
    }
    /**
     * Tapping the bottom comment area returns to the first page and scrolls to the first comment.
     */
    private View.OnClickListener mCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mTabItemLayout.setItemSelected(0);
            mViewPager.setCurrentItem(0);
            if (mHotCommentFragment != null) {
                mHotCommentFragment.scrollToFirstComment();
            }
        }

    };
    /**
     * Requests transient focus on the music stream; the null check covers calls before init has
     * fetched the AudioManager.
     */
    private void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

    }
    private void abandonAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
        }

    }
    //控制音频相关
    private AudioManager mAudioManager;

    /**
     * EventBus registration comes before init, and init runs only after the extras are read,
     * because every URL it builds needs mNewsId and mType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mNewsId = intent.getStringExtra("id");
        mType = intent.getStringExtra("type");
        mEntity = intent.getParcelableExtra("extra_video_list_item");
        mPlayState = intent.getIntExtra("extra_video_list_state", -1);
        mNeedShowAds = intent.getBooleanExtra("extra_video_list_ads_show", true);
        if (mEntity != null) {
            mVideoEntity=mEntity.getVideo_info();
        }
        setSwipeBackEnable(true);
        setLeftEnable(false);
        init();
    }

    /**
     * Sets only id and type, so the opened screen has no preloaded item: the player is added only
     * after the detail request succeeds, the play state is -1 and ads default to shown.
     */
    public static Intent getIntent(Context context, String type, String id){
        Intent intent = new Intent(context, NewsVideoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    private void init() {
        // An empty id shows a toast and finishes before any view or request is touched.
        if (TextUtils.isEmpty(mNewsId)) {
            ToastUtils.show(context, getString(R.string.news_inexistence));
            finish();
            return;
        }
        // The click report and read mark run on every init, including each switch to a related
        // video.
        AppService.startUARequestUrl(context, ApiConfig.ApiUrls.API_URL + "/archive/app/click/" + mNewsId);
        NewsReadHelper.markRead(context,mNewsId);
        mTabItemLayout = findViewById(R.id.tab_layout);
        mEditComment = findViewById(R.id.news_detail_edit_comment);
        favButton = findViewById(R.id.news_detail_fav);
        mCommentCount = findViewById(R.id.tv_bottom_comment);
        FrameLayout fl_container = findViewById(R.id.video_container);
        ViewGroup.LayoutParams params = fl_container.getLayoutParams();
        // Height is width times 9/16; a 1080 px wide screen gives 607.5, cast down to 607.
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.5625f);
        fl_container.setLayoutParams(params);
        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setOnFlingLeftViewPagerListener(mOnFlingLeftViewPagerListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and newer the title bar placeholder takes the status bar height.
            View titleBar = findViewById(R.id.title_bar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.height = AppUtils.getStatusBarHeight(this);
        }
        View bottom_comment = findViewById(R.id.layout_bottom_comment);
        bottom_comment.setOnClickListener(mCommentListener);
        bottom_comment.setVisibility(View.VISIBLE);
        mEditComment.setHint(getString(R.string.hint_create_comment));
        mEditComment.setOnClickListener(mEditCommentListener);
        iv_bottom_comment = findViewById(R.id.iv_bottom_comment);
        // The favourite button starts from the preloaded item's flag, and stays unselected when
        // there is none.
        if (mVideoEntity != null && mVideoEntity.isCollected()) {
            favButton.setSelected(true);
        } else {
            favButton.setSelected(false);
        }
        favButton.setOnClickListener(favBtnListener);
        // Building the adapter also assigns mVideoInfoFragment and mHotCommentFragment, which the
        // request callbacks and onActivityResult dereference, so it must run before request().
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mNewsId));
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        // A limit of 2 keeps both pages alive, so data set on either fragment is not lost when it
        // is offscreen.
        mViewPager.setOffscreenPageLimit(2);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mTabItemLayout.setTabItemLayoutListener(tabItemLayoutListener);
        mTabItemLayout.setupData(new ArrayList<String>() {
            {
                add(getString(R.string.video_detail));
                add(getString(R.string.video_info));
            }
        }, 0);
        requestAudioFocus();
        // Adds the player immediately only when a preloaded item exists; otherwise
        // addVideoFragment returns and the detail response adds it.
        addVideoFragment(mEntity,mNeedShowAds);
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the stay timer that onPause reports.
        mStartEnterTime = System.currentTimeMillis();
        // The pending action runs only if the user is now logged in; jump is reset below either
        // way, so it runs at most once.
        if (jump != -1 && AppUtils.isLogin(this)) {
            if (jump == 0) {
                Intent intent = new Intent(this,
                        CreateCommentActivity.class);
                intent.putExtra("NEWS_ID_KEY", Long.parseLong(mNewsId));
                intent.putExtra("source_key", FROM_NEWS_LIST);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_up, 0);
            } else if (jump == 1) {
                if (mVideoEntity != null) {
                    requestFavourite(mNewsId,
                            !mVideoEntity.isCollected());
                }
            }
        }
        jump = -1;

    }

    @Override
    protected void onPause() {
        super.onPause();
        abandonAudioFocus();
        // Stay time is pause time minus the last resume; resuming at 10000 ms and pausing at 25000
        // ms reports 15000.
        long time = System.currentTimeMillis() - mStartEnterTime;
        PageStayReporter.report(time, mNewsId, getPreRefer());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player so playback does not outlive the screen, and unregisters so no
        // VideoRelateEvent reaches a destroyed activity.
        JZVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches details from /v2/{type}/video_info/{id}. Callbacks return early once the activity is
     * finishing or, from API 17, destroyed, since they touch views and fragments.
     */
    public void request() {
        String url = ApiConfig.ApiUrls.API_URL + "/v2/" +mType+"/video_info/" + mNewsId;
        GsonRequest request = new GsonRequest<>(url, NewsVideoEntity.class, getHeader(), new Response.Listener<NewsVideoEntity>() {
            @Override
            public void onResponse(NewsVideoEntity newsVideoEntity) {
                if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                mVideoEntity = newsVideoEntity;
                // A missing entity or an empty video URL shows the 404 image instead of the
                // content.
                if (mVideoEntity == null || TextUtils.isEmpty(mVideoEntity.getUrl())) {//视频实体不存在
                    //直接显示404
                    showEmpty();
                } else{
                    // A player is built only when a video hash is present. If the preloaded item
                    // already added one, addVideoFragment skips it, yet the play stat is still
                    // sent.
                    if (!TextUtils.isEmpty(newsVideoEntity.getVideo_hash())){
                        NewsGsonModel gsonModel = new NewsGsonModel();
                        gsonModel.setTitle(newsVideoEntity.getTitle());
                        gsonModel.setThumb(newsVideoEntity.getVideo_thumb());
                        gsonModel.setId(newsVideoEntity.getId());
                        gsonModel.setVideo_info(newsVideoEntity);
                        addVideoFragment(gsonModel,mNeedShowAds);
                        AppService.startUARequestUrl(context, STAT_POINT + "play&id=" + mNewsId);
                    }
                    // Resets the tab titles while keeping the current selection.
                    mTabItemLayout.setupData(new ArrayList<String>() {
                        {
                            add(getString(R.string.video_detail));
                            add(getString(R.string.video_info));
                        }
                    }, mTabItemLayout.getPosition());
                    mVideoInfoFragment.setData(mVideoEntity);
                    mHotCommentFragment.setData(mVideoEntity);
                    // When comments are off, the comment list shows its notice, the edit box is
                    // disabled with another hint, and the count and icon are hidden; otherwise an
                    // empty total reads "0".
                    if (mVideoEntity.isShow_comments()) {
                        mCommentCount.setText(TextUtils.isEmpty(newsVideoEntity.getComments_total()) ? "0" : newsVideoEntity.getComments_total());
                        mCommentCount.setVisibility(View.VISIBLE);
                        iv_bottom_comment.setVisibility(View.VISIBLE);
                    } else {
                        mHotCommentFragment.showNotCommonts();
                        mEditComment.setHint(getString(R.string.hint_create_comment_show));
                        mEditComment.setEnabled(false);
                        mCommentCount.setVisibility(View.GONE);
                        iv_bottom_comment.setVisibility(View.GONE);
                    }

                    // Only "feed" articles with an author load the author's related videos.
                    if ("feed".equals(mType) && mVideoEntity !=null && mVideoEntity.getAuthor()!=null){
                        requestFeedVideo(mVideoEntity.getAuthor().getId());
                    }
                    requestReward();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                // A toast appears only for HTTP 404, using the server message when it parses; the
                // info fragment shows its empty state for every error.
                if (error.networkResponse != null) {
                    int code = error.networkResponse.statusCode;
                    if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        if (errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())) {
                            ToastUtils.show(context, getString(R.string.request_fail));
                        } else {
                            ToastUtils.show(context, errorEntity.getMessage());
                        }
                    }
                }
                mVideoInfoFragment.showEmpty();
            }
        });
        addRequest(request);

    }
    /**
     * Hides the article content and loads the 404 image from the app's assets.
     */
    private void showEmpty(){
        View emptyContainer = findViewById(R.id.ll_article_content);
        emptyContainer.setVisibility(View.GONE);
        SimpleDraweeView sdv_empty = findViewById(R.id.sdv_empty);
        sdv_empty.setImageURI(Uri.parse("asset:///images/404_bg.png"));
    }
    private boolean mNeedAddVideoFragment = true;
    /**
     * Does nothing for a null model or once a player was added. commitAllowingStateLoss lets the
     * commit run from an async response after state is saved without throwing. Clearing the flag
     * after the commit makes the later call from request a no-op.
     */
    private void addVideoFragment(NewsGsonModel newsGsonModel,boolean needShowAds){
        if (newsGsonModel == null ||!mNeedAddVideoFragment){
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        mVideoFragment = VideoFragment2.newInstance(newsGsonModel,mPlayState,mNewsId,needShowAds);
        ft.replace(R.id.video_container,mVideoFragment);
        ft.show(mVideoFragment);
        ft.commitAllowingStateLoss();
        mNeedAddVideoFragment = false;//防止直接二次添加问题
    }
    /**
     * Lets the next addVideoFragment call build a new player and forgets the preloaded item;
     * onEvent calls it before init.
     */
    private void resetVideoFragment(){
        mVideoFragment = null;
        mNeedAddVideoFragment = true;
        mEntity = null;
    }
    /**
     * Fetches reward data and copies only status, list and tips onto the current entity, keeping
     * the detail fields from request, then refreshes the comment fragment.
     */
    private void requestReward() {

        String url = ApiConfig.ApiUrls.API_URL + "/v2/reward/list/" + mNewsId;
        GsonRequest request = new GsonRequest<>(url, NewsVideoEntity.class, AppUtils.getHeader(context), new Response.Listener<NewsVideoEntity>() {
            @Override
            public void onResponse(NewsVideoEntity newsVideoEntity) {
                if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                if (mVideoEntity != null && newsVideoEntity != null) {
                    mVideoEntity.setStatus(newsVideoEntity.getStatus());
                    mVideoEntity.setList(newsVideoEntity.getList());
                    mVideoEntity.setTips(newsVideoEntity.getTips());
                    mHotCommentFragment.rewardUpdate(mVideoEntity);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    return;
                }
                // 404 errors toast like request does, but the info fragment shows its empty state
                // only when NetworkUtils reports a network error.
                if (error.networkResponse != null) {
                    int code = error.networkResponse.statusCode;
                    if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        if (errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())) {
                            ToastUtils.show(context, getString(R.string.request_fail));
                        } else {
                            ToastUtils.show(context, errorEntity.getMessage());
                        }
                    }
                }
                if (NetworkUtils.isNetworkError(error)){
                    mVideoInfoFragment.showEmpty();
                }
            }
        });
        addRequest(request);

    }

    /**
     * Sends the author id and version as parameters, with the int 1 as the request method; the
     * version and current id are also put in the URL.
     */
    private void requestFeedVideo(long authorId) {
        String url = ApiConfig.ApiUrls.API_URL + "/v2/article/feed/column?version=" + AppUtils.getVersion(this) + "&relate_id=" + mNewsId;
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + authorId);
        params.put("version", "" + AppUtils.getVersion(context));
        GsonRequest request = new GsonRequest<>(1, url, FeedVideoRelatedEntity.class,getHeader(), params, new Response.Listener<FeedVideoRelatedEntity>() {
            @Override
            public void onResponse(FeedVideoRelatedEntity response) {
                if (response == null || response.getData() == null) {
                    return;
                }
                // The list holds an account entry built with 44 first, then one entry built with
                // 45 per feed video; an account plus three videos gives four entries.
                FeedVideoRelatedEntity.EntityData entityData = response.getData();
                List<NewsVideoEntity> entities = new ArrayList<>();
                if (entityData.getAccount() != null) {
                    NewsVideoEntity customEntity = new NewsVideoEntity(44);
                    customEntity.setFeedAuthor(entityData.getAccount());
                    entities.add(customEntity);
                }
                if (entityData.getFeeds() != null && !entityData.getFeeds().isEmpty()) {
                    for (FeedVideoRelatedEntity.Video video : entityData.getFeeds()) {
                        NewsVideoEntity customEntity = new NewsVideoEntity(45);
                        customEntity.setFeedVideo(video);
                        entities.add(customEntity);
                    }
                }
                // Entries are handed over only when an account is present, so feed videos without
                // an account are dropped; errors are ignored.
                if (entityData.getAccount() != null) {
                    mVideoInfoFragment.addData(entities,entityData.getAccount().getUser_id());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        addRequest(request);
    }

    /**
     * A collected item gets "destroy" and an uncollected one gets "create", e.g. isCollected true
     * calls /favourites/destroy/{id}.
     */
    private void requestFavourite(String newsId, final boolean isCollected) {
        final String action;
        if (!isCollected) {
            action = "create";
        } else {
            action = "destroy";
        }
        String url = ApiConfig.ApiUrls.API_URL + "/favourites/" + action + "/" + newsId;
        GsonRequest<FavouriteEntity> request = new GsonRequest<>(url, FavouriteEntity.class, AppUtils.getHeader(context), new Response.Listener<FavouriteEntity>() {

            @Override
            public void onResponse(FavouriteEntity entity) {
                if (entity != null) {
                    if (action.equals("create")) {
                        mVideoEntity.setCollected(true);
                        favButton.setSelected(true);
                        ToastUtils.show(getApplicationContext(), getString(R.string.fav_success));
                    } else {
                        // A destroy counts only when the response's destroy field is the string
                        // "true"; any other value leaves the state and button unchanged with no
                        // toast.
                        if (entity.getDestroy() != null && "true".equals(entity.getDestroy())) {
                            mVideoEntity.setCollected(false);
                            ToastUtils.show(getApplicationContext(), getString(R.string.cancel_success));
                            favButton.setSelected(false);
                        }
                    }
                } else {
                    ToastUtils.show(getApplicationContext(), getString(R.string.request_fail));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity errorEntity = AppUtils.parseError(error);
                if (errorEntity != null) {

                    // Error code 41201 is handled exactly like a successful create: flag set,
                    // button selected, success toast.
                    if (errorEntity.getErrCode() == 41201) {
                        mVideoEntity.setCollected(true);
                        favButton.setSelected(true);
                        ToastUtils.show(getApplicationContext(), getString(R.string.fav_success));
                        return;
                    }

                    // Otherwise the server message is shown if present, and the generic failure
                    // toast covers unparsed errors and empty messages.
                    if (!TextUtils.isEmpty(errorEntity.getMessage())) {
                        ToastUtils.show(getApplicationContext(),
                                errorEntity.getMessage());
                        return;
                    }
                }
                ToastUtils.show(getApplicationContext(), getString(R.string.request_fail));
            }
        });
        addRequest(request);
    }

    /**
     * Shares nothing until the detail is loaded. The link is the entity's share URL, falling back
     * to ARTICLE_SHARE_URL plus the id. The text prefers the description, then the title, else it
     * stays empty; an empty thumb is passed as null.
     */
    public void onClick(View view) {
        if (mVideoEntity != null) {
            String newUrl = "";
            String title = mVideoEntity.getTitle();
            if (TextUtils.isEmpty(mVideoEntity.getShare())) {
                ApiConfig.AppConfig appConfig = null;
                newUrl = appConfig.ARTICLE_SHARE_URL + mNewsId;
            } else {
                newUrl = mVideoEntity.getShare();
            }
            StringBuilder content = new StringBuilder();
            if (!TextUtils.isEmpty(mVideoEntity.getDescription())) {
                content.append(mVideoEntity.getDescription());
            } else if (!TextUtils.isEmpty(title)) {
                content.append(title);
            }
            // With the mini-program flag set, the share call also passes the mini-program id, path
            // and thumb.
            if (mVideoEntity.isShare_miniprogram()) {
                ShareUtils.share(this, !TextUtils.isEmpty(mVideoEntity.getTitle()) ? mVideoEntity.getTitle() : "", content.toString(), newUrl, !TextUtils.isEmpty(mVideoEntity.getThumb()) ? mVideoEntity.getThumb() : null, "article", mNewsId, null,mVideoEntity.share_miniprogram,mVideoEntity.miniprogram_id,mVideoEntity.miniprogram_path,mVideoEntity.miniprogram_thumb);
            } else {
                ShareUtils.share(this, !TextUtils.isEmpty(mVideoEntity.getTitle()) ? mVideoEntity.getTitle() : "", content.toString(), newUrl, !TextUtils.isEmpty(mVideoEntity.getThumb()) ? mVideoEntity.getThumb() : null, "article", mNewsId, null);
            }
            MobclickAgent.onEvent(AppCore.getContext(), "article_share_click");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with result code 1 comes back from the comment editor, and the pager
        // returns to the first page unless already there.
        if (requestCode == 1 && resultCode == 1) {
            if (mPosition != 0){
                mTabItemLayout.setItemSelected(0);
                mViewPager.setCurrentItem(0);
            }
        }
        // The result is also forwarded to both fragments, which may have started activities of
        // their own.
        if (mHotCommentFragment != null) {
            mHotCommentFragment.onActivityResult(requestCode, resultCode, data);
        }

        mVideoInfoFragment.onActivityResult(requestCode,resultCode,data);
    }
    /**
     * The constructor creates both page fragments and stores them in the activity's fields, so
     * each init replaces the fragments the callbacks use.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        Fragment[] fragment;

        FragmentAdapter(FragmentManager fm, String id) {
            super(fm);
            mVideoInfoFragment = VideoInfoFragment.newInstance(id);
            mHotCommentFragment = BaseCommentFragment.newInstance(FROM_NEWS_LIST, id, getPose(),"feed".equals(mType));
            // Index 0 is the comment page and index 1 the info page, matching the two tab titles
            // and the count of 2.
            fragment = new Fragment[]{mHotCommentFragment,mVideoInfoFragment, };
        }

        @Override
        public Fragment getItem(int position) {
            return fragment[position];
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * The player gets the back press first; a true result from backPress consumes it and the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }




}
