/*
 * Hosts a LotterySolutionFragment whose list type comes from the source extra. getIntent writes
 * that extra, and onCreate passes it to the fragment with an empty id.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvodor.news.fragment.LotterySolutionFragment;
import com.ralvador.news.BaseActivity;

/**
 * 专家方案列表（source为LotterySolutionFragment.SOURCE_EXPERT）或已购方案（SOURCE_HAS_PAY）
 */
public class ExpertLotteryActivity extends BaseActivity {

    /**
     * The same key is used to write the extra in getIntent and to read it in onCreate.
     */
    private static final String EXTRA_SOURCE = "source";

    public static Intent getIntent(Context context, int source) {
        Intent intent = new Intent(context, ExpertLotteryActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_lottery);
        if (savedInstanceState == null) {
            // With no extra, for example when the screen is opened by a plain intent, the source
            // defaults to SOURCE_EXPERT.
            int source = getIntent().getIntExtra(EXTRA_SOURCE, LotterySolutionFragment.SOURCE_EXPERT);
            // Passes an empty string where the expert detail screen passes an expert id. The -1
            // and true arguments are the same on both screens.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.expert_lottery_container, LotterySolutionFragment.newInstance("", source, -1, true))
                    .commitAllowingStateLoss();
        }
    }
}
