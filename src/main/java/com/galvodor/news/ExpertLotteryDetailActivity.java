/*
 * Expert page: a LotteryDetailHeadView at the top, and below it a LotterySolutionFragment created
 * with the expert_id extra and SOURCE_EXPERT_DETAIL. The head view is filled only through
 * setHeadData, which makes it visible and hands it the entity. onCreate adds the fragment only on
 * a fresh start, so a recreated activity keeps the restored fragment.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvodor.news.fragment.LotterySolutionFragment;
import com.galvodor.news.view.LotteryDetailHeadView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.LotteryDataEntity;

/**
 * 专家主页：头部为专家信息，下面由LotterySolutionFragment列出该专家的方案
 */
public class ExpertLotteryDetailActivity extends BaseActivity {

    private static final String EXTRA_EXPERT_ID = "expert_id";

    /**
     * Looked up in onCreate before the fragment transaction is committed, so it is set by the time
     * setHeadData can run.
     */
    private LotteryDetailHeadView mHeadView;

    /**
     * @param refer 来源页面，作为msg_refer传入，可为空
     */
    public static Intent getIntent(Context context, String expertId, String refer) {
        Intent intent = new Intent(context, ExpertLotteryDetailActivity.class);
        intent.putExtra(EXTRA_EXPERT_ID, expertId);
        // Stored under the literal key msg_refer. A null refer is stored as null.
        intent.putExtra("msg_refer", refer);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_lottery_detail);
        mHeadView = findViewById(R.id.expert_lottery_head);
        if (savedInstanceState == null) {
            // A missing extra gives a null expert id to the fragment.
            String expertId = getIntent().getStringExtra(EXTRA_EXPERT_ID);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.expert_lottery_detail_container, LotterySolutionFragment.newInstance(
                            expertId, LotterySolutionFragment.SOURCE_EXPERT_DETAIL, -1, true))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 方案列表返回后由LotterySolutionFragment回填专家信息
     */
    public void setHeadData(LotteryDataEntity entity) {
        // The head only becomes visible here. Until setHeadData is called it keeps the visibility
        // the layout gives it.
        mHeadView.setVisibility(View.VISIBLE);
        mHeadView.setData(entity);
    }
}
