/*
 * Shows the daily picks web page, webHost plus /group/dailyelite, in a Web2Fragment inside
 * everyday_best_container.
 */
package com.galvodor.news;

import android.os.Bundle;

import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 圈子每日精选（路由v1/main/group/dailyelite），内容为网页
 */
public class EverydayBestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_best);
        // Added only on a fresh start, so a recreated activity keeps the restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.everyday_best_container, Web2Fragment.newInstance(ApiConfig.Hosts.webHost + "/group/dailyelite"))
                    .commitAllowingStateLoss();
        }
    }
}
