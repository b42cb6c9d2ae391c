/*
 * Screen that shows one data ranking. getIntent packs the url, title and default type into extras.
 * onCreate shows the title and hosts a CommonDataFragment built from the url and default type.
 */
package com.ralvador.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvodor.news.R;
import com.ralvador.data.fragment.CommonDataFragment;
import com.ralvador.news.BaseActivity;

/**
 * 数据榜单页：url为榜单数据地址，defaultType为默认选中的榜单类型，内容由CommonDataFragment显示
 */
public class DataRankingActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DEFAULT_TYPE = "default_type";

    /**
     * An overload with arguments; the no-argument getIntent() used in onCreate still returns the
     * launching intent.
     */
    public static Intent getIntent(Context context, String url, String title, String defaultType) {
        Intent intent = new Intent(context, DataRankingActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DEFAULT_TYPE, defaultType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_ranking);
        ((TextView) findViewById(R.id.data_ranking_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // Runs only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.data_ranking_container, CommonDataFragment.getInstance(
                            getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_DEFAULT_TYPE)))
                    .commitAllowingStateLoss();
        }
    }
}
