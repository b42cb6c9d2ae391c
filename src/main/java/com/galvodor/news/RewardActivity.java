/*
 * Hosts a Web2Fragment that loads the reward web page for the article id in the "id" extra; the
 * tipping happens inside that page. It can be opened with getIntent or through the /app/Reward
 * route registered with ARouter.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 打赏页：id为被打赏的文章，打赏在网页中完成
 */
@Route(path = "/app/Reward")
public class RewardActivity extends BaseActivity {

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, RewardActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // The fragment is added only on first creation. A restored activity keeps the web fragment
        // the fragment manager already holds.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.reward_container, Web2Fragment.newInstance(ApiConfig.Hosts.webHost + "/reward/" + getIntent().getStringExtra("id")))
                    .commitAllowingStateLoss();
        }
    }
}
