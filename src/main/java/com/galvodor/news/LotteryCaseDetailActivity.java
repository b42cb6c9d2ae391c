/*
 * Shows one plan's detail web page. getIntent stores the plan id under plan_id, and onCreate opens
 * webHost/lottery/plan/ plus that id in a Web2Fragment.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 方案详情：planId为方案id，详情为网页
 */
public class LotteryCaseDetailActivity extends BaseActivity {

    public static Intent getIntent(Context context, String planId) {
        Intent intent = new Intent(context, LotteryCaseDetailActivity.class);
        // plan_id is a literal key used here and in onCreate, so both places must change together.
        // A missing id becomes the text null in the address.
        intent.putExtra("plan_id", planId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_case_detail);
        // Added only on a fresh start, so recreation keeps the restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lottery_case_detail_container, Web2Fragment.newInstance(ApiConfig.Hosts.webHost + "/lottery/plan/" + getIntent().getStringExtra("plan_id")))
                    .commitAllowingStateLoss();
        }
    }
}
