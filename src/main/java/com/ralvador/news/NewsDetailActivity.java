/*
 * Opens one article. The intent carries the id, URL, template name, redirect flag, navigation
 * start time and title, and the first five are handed to NewsDetailFragment. An info request then
 * decides whether the fragment renders the local template or loads a web page. The same response
 * fills the comment count, the favourite state and the share data kept in mDescModel, so favourite
 * and share clicks do nothing until it arrives. Activity results and finish pass through the
 * fragment's bridge first.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.galvodor.news.R;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.FavouriteEntity;
import com.ralvador.news.fragment.FavouriteListFragment;
import com.ralvador.news.fragment.NewsDetailFragment;
import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.FileUtils;
import com.ralvador.news.util.ShareUtils;
import com.ralvador.news.util.ToastUtils;
import com.alvoro.core.Lang;

import de.greenrobot.event.EventBus;

/**
 * 文章详情页：读取列表或路由传来的文章参数，由NewsDetailFragment显示；
 * 文章信息接口决定用模板还是网页显示，标题栏有评论数、收藏和分享
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_NEWS_ID = "NEWS_ID_KEY";
    private static final String EXTRA_NEWS_URL = "intent_news_url";
    private static final String EXTRA_NEWS_TEMPLATE = "intent_news_template";
    private static final String EXTRA_NEWS_REDIRECT = "intent_news_is_redirect";
    private static final String EXTRA_NAVIGATION_START_TIME = "navigation_start_time";
    private static final String EXTRA_NEWS_TITLE = "NEWSDATA_TITLE_KEY";
    private static final String NOT_FOUND_URL = "file:///android_asset/404.html";

    private NewsDetailFragment mFragment;
    private String mNewsId;
    private String mNewsTitle;
    private NewsDescModel mDescModel;
    private ImageView mFavButton;
    private TextView mCommentCountTv;
    private View mCommentLayout;

    /**
     * onCreate reads the id back first as a string and then as a long, so either type stored here
     * is accepted.
     */
    public static Intent getIntent(Context context, NewsExtraModel model) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, model.newsId);
        intent.putExtra(EXTRA_NEWS_URL, model.url);
        intent.putExtra(EXTRA_NEWS_TEMPLATE, model.template);
        intent.putExtra(EXTRA_NEWS_REDIRECT, model.isRedirect);
        intent.putExtra(EXTRA_NAVIGATION_START_TIME, model.navigationStartTime);
        intent.putExtra(EXTRA_NEWS_TITLE, model.title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Intent intent = getIntent();
        // 路由（v1/article/news/:NEWS_ID_KEY）传入的是字符串，列表传入的也是字符串
        String newsId = intent.getStringExtra(EXTRA_NEWS_ID);
        // getStringExtra returns null when the extra was stored as a long, so the code falls back
        // to the long form. A long 42 becomes "42", while a missing or zero id becomes an empty
        // string.
        if (TextUtils.isEmpty(newsId)) {
            long id = intent.getLongExtra(EXTRA_NEWS_ID, 0);
            newsId = id == 0 ? "" : String.valueOf(id);
        }
        mNewsId = newsId;
        mNewsTitle = intent.getStringExtra(EXTRA_NEWS_TITLE);
        // When the caller gave no start time, the moment of creation is used.
        long navigationStartTime = intent.getLongExtra(EXTRA_NAVIGATION_START_TIME, System.currentTimeMillis());
        // The fragment is created only on first launch. After recreation it is looked up by
        // container id, so mFragment points at the restored instance.
        if (savedInstanceState == null) {
            mFragment = (NewsDetailFragment) NewsDetailFragment.newInstance(newsId,
                    intent.getStringExtra(EXTRA_NEWS_URL),
                    intent.getBooleanExtra(EXTRA_NEWS_REDIRECT, false),
                    intent.getStringExtra(EXTRA_NEWS_TEMPLATE),
                    navigationStartTime);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.news_detail_container, mFragment)
                    .commitAllowingStateLoss();
        } else {
            mFragment = (NewsDetailFragment) getSupportFragmentManager().findFragmentById(R.id.news_detail_container);
        }
        mFavButton = findViewById(R.id.news_detail_fav);
        mFavButton.setOnClickListener(this);
        findViewById(R.id.news_detail_top_share).setOnClickListener(this);
        findViewById(R.id.news_detail_back).setOnClickListener(this);
        mCommentCountTv = findViewById(R.id.tv_bottom_comment);
        mCommentLayout = findViewById(R.id.layout_bottom_comment);
        mCommentLayout.setOnClickListener(this);
        // This runs after mFragment and the views are assigned, because both callbacks use them.
        requestNewsDesc();
    }

    /**
     * 请求文章信息：模板、是否跳转H5、收藏状态和评论数
     */
    private void requestNewsDesc() {
        // The flag is cleared before sending and set again in both callbacks, so the fragment can
        // tell that the info request is still pending.
        mFragment.setInfoRequestFinished(false);
        GsonRequest<NewsDescModel> request = new GsonRequest<>(AppGlobals.ApiUrls.bkbApiHost + "/articles/info/" + mNewsId,
                NewsDescModel.class, null, new Response.Listener<NewsDescModel>() {
            @Override
            public void onResponse(NewsDescModel model) {
                mFragment.setInfoRequestFinished(true);
                mDescModel = model;
                // A null body is treated like a missing article, and the bundled 404 page is
                // loaded.
                if (model == null) {
                    showNotFound();
                    return;
                }
                mFavButton.setSelected(model.collected);
                mCommentCountTv.setText(model.comments_total + getString(R.string.news_comment));
                mCommentLayout.setVisibility(model.isShow_comments() ? View.VISIBLE : View.GONE);
                // Web mode is chosen when the server asks for H5 or the template package is not
                // ready. In that case the fragment gets a null template.
                boolean web = model.is_redirect_h5 || !FileUtils.isTemplateReady();
                mFragment.setTemplate(web ? null : model.template);
                // The URL from the response replaces the intent's URL only when it is non-empty.
                if (!TextUtils.isEmpty(model.url)) {
                    mFragment.setNewsUrl(model.url);
                }
                if (web) {
                    // 需要跳转 H5 或模板包还没下载时使用接口返回的 url 加载
                    mFragment.setRedirect(true);
                    mFragment.loadWithUrl();
                } else if (FileUtils.isTemplateReady() && !TextUtils.isEmpty(mFragment.getTemplateContent())
                        && mFragment.isDetailRequestFinished() && !mFragment.isLoadTemplateSuccess()) {
                    // The template is rendered only when the template content exists, the detail
                    // request has finished and no template has loaded yet. If the detail request
                    // is still running, neither this branch nor the next one loads anything.
                    mFragment.setupWebViewContent(mFragment.getTemplateContent());
                } else if (!mFragment.isLoadTemplateSuccess() && mFragment.isDetailRequestFinished()) {
                    // 模板不可用：加载文章网页
                    mFragment.setStartExpendTimestamp(System.currentTimeMillis());
                    mFragment.loadWithUrl();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mFragment.setInfoRequestFinished(true);
                // If the template already rendered, a failed info request leaves the page as it
                // is; otherwise the 404 page is shown.
                if (!mFragment.isLoadTemplateSuccess()) {
                    showNotFound();
                }
            }
        });
        request.addHeaders(AppUtils.getHeader(this));
        addRequest(request);
    }

    private void showNotFound() {
        // Points the fragment at the bundled 404 asset and loads it through the same URL path used
        // for web articles.
        mFragment.setNewsUrl(NOT_FOUND_URL);
        mFragment.loadWithUrl();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_detail_back) {
            finish();
        } else if (v.getId() == R.id.news_detail_fav) {
            // Logged-out users are sent to the login route with jump_when_success set to false and
            // this page's scheme as referrer; nothing is favourited.
            if (!AppUtils.isLogin(this)) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false)
                        .withString("msg_refer", getScheme()).navigation();
            } else if (mDescModel != null) {
                // The current collected flag picks the endpoint: true sends destroy and false
                // sends create. The collect event is posted at once, before the request returns.
                requestFavourite(mDescModel.collected);
                EventBus.getDefault().post(new FavouriteListFragment.CollectEvent());
            }
        } else if (v.getId() == R.id.news_detail_top_share) {
            if (mDescModel != null) {
                // The title falls back to the intent title, and the description falls back to that
                // title. An article with neither server field therefore shares the list title as
                // both title and content.
                String title = TextUtils.isEmpty(mDescModel.title) ? mNewsTitle : mDescModel.title;
                String content = TextUtils.isEmpty(mDescModel.description) ? title : mDescModel.description;
                ShareUtils.share(this, title, content, mDescModel.share, mDescModel.thumb, "article", mNewsId, null);
            }
        } else if (v.getId() == R.id.layout_bottom_comment) {
            Intent intent = new Intent(this, BaseCommentActivity.class);
            // The comment page receives the id as a long, converted from the string id.
            intent.putExtra("NEWS_ID_KEY", Lang.toLong(mNewsId));
            startActivity(intent);
        }
    }

    /**
     * 收藏或取消收藏，按返回结果更新收藏按钮
     */
    private void requestFavourite(final boolean isCollected) {
        // For example, an uncollected article 42 calls /favourites/create/42, and a collected one
        // calls /favourites/destroy/42.
        String url = AppGlobals.ApiUrls.bkbApiHost + "/favourites/" + (isCollected ? "destroy" : "create") + "/" + mNewsId;
        GsonRequest<FavouriteEntity> request = new GsonRequest<>(url, FavouriteEntity.class, null,
                new Response.Listener<FavouriteEntity>() {
                    @Override
                    public void onResponse(FavouriteEntity response) {
                        // A create succeeds on any non-null body. A destroy counts only when
                        // getDestroy() is the string "true"; otherwise nothing changes and no
                        // message is shown.
                        if (response == null) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.request_fail));
                        } else if (!isCollected) {
                            setCollected(true, R.string.fav_success);
                        } else if ("true".equals(response.getDestroy())) {
                            setCollected(false, R.string.cancel_success);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.parseErrorEntity(error);
                // This error code is handled like a successful create, and the article is marked
                // collected.
                if (entity != null && entity.getErrCode() == 41201) {//已经收藏过
                    setCollected(true, R.string.fav_success);
                } else if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    ToastUtils.show(getApplicationContext(), entity.getMessage());
                } else {
                    ToastUtils.show(getApplicationContext(), getString(R.string.request_fail));
                }
            }
        });
        request.addHeaders(AppUtils.getHeader(this));
        addRequest(request);
    }

    /**
     * This is reached only from favourite callbacks, whose requests start after onClick checked
     * that mDescModel is non-null. It keeps the model and the button in step.
     */
    private void setCollected(boolean collected, int prompt) {
        mDescModel.setCollected(collected);
        mFavButton.setSelected(collected);
        ToastUtils.show(getApplicationContext(), getString(prompt));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 评论、登录等结果先交给页面里的JS桥处理
        if (mFragment == null || !mFragment.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Bridge requests are cancelled before the activity finishes. The null check covers a
        // finish that comes before the fragment is assigned.
        if (mFragment != null) {
            mFragment.cancelBridgeRequests();
        }
        super.finish();
    }
}
