/*
 * Shows the news of one channel tab, chosen by an integer id from the shared CachedData.newsTabs
 * list. If that cache is empty, onCreate refills it, first from DataInitializer and then from
 * AppUtils defaults. When no tab matches the id, it shows a no-data toast and finishes without
 * setting any layout. Otherwise it sets up a back title bar and places a CommonNewsFragment for
 * the tab in fragment_content. Two static factories build the launching intent from a string id or
 * an int id.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.ralvador.data.CachedData;
import com.ralvador.data.DataInitializer;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.module.news.R;
import com.ralvador.news.fragment.CommonNewsFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtils;
import com.github.mzule.activityrouter.annotation.Router;

@Router("v1/home/news_tabs/:NEWS_ID")
public class ChannelNewsActivity extends BaseActivity {

    private int mNewsId;
    private SimpleBackTitleView mSimpleBackTitleView;

    /**
     * Returns null when newsId is empty or not an integer. For example, "12" puts 12 into NEWS_ID,
     * while "abc" throws NumberFormatException, which is caught. Callers must check for null.
     */
    public static Intent getIntent(Context context, String newsId) {
        Intent intent = null;
        if (!TextUtils.isEmpty(newsId)) {
            try {
                Intent channelIntent = new Intent(context, ChannelNewsActivity.class);
                channelIntent.putExtra("NEWS_ID", Integer.parseInt(newsId));
                intent = channelIntent;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    public static Intent getIntent(Context context, int newsId) {
        Intent intent = new Intent(context, ChannelNewsActivity.class);
        intent.putExtra("NEWS_ID", newsId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refill is shared through the static CachedData, so later screens reuse the loaded
        // tabs. If both sources are empty, the lookup below finds nothing.
        if (CachedData.newsTabs == null || CachedData.newsTabs.isEmpty()){
            CachedData.newsTabs = DataInitializer.loadNewsTabs(getApplicationContext());
            if (CachedData.newsTabs == null || CachedData.newsTabs.isEmpty()){
                CachedData.newsTabs = AppUtils.getDefaultTabs(getApplicationContext());
            }
        }

        // 0 stands for a missing id and is never looked up, so it always leads to the no-data
        // path.
        mNewsId = getIntent().getIntExtra("NEWS_ID", 0);

        TabsDbModel tabsDbModel = null;

        if (mNewsId != 0 && CachedData.newsTabs != null && !CachedData.newsTabs.isEmpty()) {
            for (TabsDbModel model : CachedData.newsTabs) {
                // Null entries in the cached list are skipped, and the first tab whose id matches
                // wins.
                if (model != null && model.id == mNewsId) {
                    tabsDbModel = model;
                    break;
                }
            }
        }

        if (tabsDbModel == null) {
            ToastUtils.showToast(this, getResources().getString(R.string.no_data));
            // onCreate still returns normally after finish, and mSimpleBackTitleView stays null on
            // this path.
            finish();
        } else {
            setContentView(R.layout.activity_channel_news);
            mSimpleBackTitleView = findViewById(R.id.simple_title_view);
            mSimpleBackTitleView.setListener(new SimpleBackTitleView.BackClickListener() {
                @Override
                public void onBackClicked() {
                    finish();
                }
            });
            // An optional TITLE extra overrides the text set in the layout; an empty value keeps
            // it.
            String title = getIntent().getStringExtra("TITLE");
            if (!TextUtils.isEmpty(title)) {
                mSimpleBackTitleView.setText(title);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            CommonNewsFragment commonNewsFragment = CommonNewsFragment.newInstance(tabsDbModel, -1);
            ft.replace(R.id.fragment_content, commonNewsFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The null check covers the path where the activity finished before its layout was set.
     */
    public void setTitleText(String title){
        if (mSimpleBackTitleView != null) {
            mSimpleBackTitleView.setText(title);
        }
    }

    @Override
    public String getScheme() {
        // The id becomes text for the scheme, for example 7 gives "7", and a missing id gives "0".
        return super.getScheme("news_tabs", mNewsId+"");
    }
}
