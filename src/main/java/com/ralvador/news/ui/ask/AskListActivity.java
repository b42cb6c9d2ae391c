/*
 * Opens a screen whose single list is a QuestionFragment pointed at the v2 ask/my endpoint.
 */
package com.ralvador.news.ui.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvodor.news.R;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.ApiConfig;

/**
 * 我的问答：当前用户提过的问题和回答，列表由QuestionFragment显示
 */
public class AskListActivity extends BaseActivity {

    public static Intent getIntent(Context context) {
        return new Intent(context, AskListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_list);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            TabsDbModel model = new TabsDbModel();
            model.api = ApiConfig.urls.v2BaseUrl + "/v2/ask/my";
            // commitAllowingStateLoss lets the commit go through even after state was saved, at
            // the cost of losing it in that case.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ask_list_container, QuestionFragment.newInstance(model, 0))
                    .commitAllowingStateLoss();
        }
    }
}
