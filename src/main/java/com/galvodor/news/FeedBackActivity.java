/*
 * Shows the feedback web page, webHost plus /feedback, in a Web2Fragment inside
 * feed_back_container.
 */
package com.galvodor.news;

import android.os.Bundle;

import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 意见反馈页，内容为网页
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Added only on a fresh start, so recreation keeps the restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.feed_back_container, Web2Fragment.newInstance(ApiConfig.Hosts.webHost + "/feedback"))
                    .commitAllowingStateLoss();
        }
    }
}
