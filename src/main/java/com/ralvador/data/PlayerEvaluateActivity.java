/*
 * Screen for the evaluations of one rating option of a player. onCreate hosts a
 * PlayerEvaluateFragment built from the source, player id and option id extras. After that,
 * setTitle fills the header and keeps both title parts, and showRightButton reveals a share button
 * that shares those parts with the given link. Both methods need the views found in onCreate.
 */
package com.ralvador.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvodor.news.R;
import com.ralvador.data.fragment.PlayerEvaluateFragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.RouterNavigator;

/**
 * 球员某一项评分的点评页，内容由PlayerEvaluateFragment显示
 */
public class PlayerEvaluateActivity extends BaseActivity {

    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_PLAYER_ID = "player_id";
    private static final String EXTRA_OPTION_ID = "option_id";

    private TextView mTitleText;
    private TextView mShareButton;
    private String mTitle;
    private String mSubTitle;

    public static Intent getIntent(Context context, String source, String playerId, String optionId) {
        Intent intent = new Intent(context, PlayerEvaluateActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_PLAYER_ID, playerId);
        intent.putExtra(EXTRA_OPTION_ID, optionId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_evaluate);
        mTitleText = findViewById(R.id.player_evaluate_title);
        mShareButton = findViewById(R.id.player_evaluate_share);
        // The fragment is added only on first creation, since a recreated activity gets its
        // fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.player_evaluate_container, PlayerEvaluateFragment.newInstance(
                            intent.getStringExtra(EXTRA_SOURCE), intent.getStringExtra(EXTRA_PLAYER_ID),
                            intent.getStringExtra(EXTRA_OPTION_ID)))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 点评页由本页打开（PlayerEvaluateFragment 以 activity 启动），其结果交回 fragment，与 PlayerInfoActivity 相同
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.player_evaluate_container);
        // Only results with code 1 and non-null data are forwarded to the fragment in the
        // container; other results reach only super.
        if (resultCode == 1 && data != null && fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 标题为“球员名 评分项”
     */
    public void setTitle(String title, String subTitle) {
        mTitle = title;
        mSubTitle = subTitle;
        // An empty or null subtitle shows the title alone; otherwise both parts are joined by a
        // space, so title A and subtitle B show "A B". This overload does not change the window
        // title.
        mTitleText.setText(TextUtils.isEmpty(subTitle) ? title : title + " " + subTitle);
    }

    /**
     * 有分享链接时显示右上角分享按钮
     */
    public void showRightButton(final String shareUrl) {
        mShareButton.setVisibility(View.VISIBLE);
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title parts are read at click time, so a later setTitle changes what is
                // shared. Calling showRightButton again replaces the link.
                RouterNavigator.shareSocial(PlayerEvaluateActivity.this, mTitle, mSubTitle, shareUrl, "player_evaluate");
            }
        });
    }
}
