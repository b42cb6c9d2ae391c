package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvodor.news.R;
import com.ralvador.news.fragment.NewsDetailFragment;
import com.ralvador.news.model.NewsExtraModel;

/**
 * 文章详情页：读取列表或路由传来的文章参数，由NewsDetailFragment显示
 */
public class NewsDetailActivity extends BaseActivity {

    private static final String EXTRA_NEWS_ID = "NEWS_ID_KEY";
    private static final String EXTRA_NEWS_URL = "intent_news_url";
    private static final String EXTRA_NEWS_TEMPLATE = "intent_news_template";
    private static final String EXTRA_NEWS_REDIRECT = "intent_news_is_redirect";
    private static final String EXTRA_NAVIGATION_START_TIME = "navigation_start_time";
    private static final String EXTRA_NEWS_TITLE = "NEWSDATA_TITLE_KEY";

    private NewsDetailFragment mFragment;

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
        if (TextUtils.isEmpty(newsId)) {
            long id = intent.getLongExtra(EXTRA_NEWS_ID, 0);
            newsId = id == 0 ? "" : String.valueOf(id);
        }
        long navigationStartTime = intent.getLongExtra(EXTRA_NAVIGATION_START_TIME, System.currentTimeMillis());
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 评论、登录等结果先交给页面里的JS桥处理
        if (mFragment == null || !mFragment.onActivityResult2(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        if (mFragment != null) {
            mFragment.finish3();
        }
        super.finish();
    }
}
