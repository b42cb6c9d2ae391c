/*
 * Opens the comment list for one news item, reached through the listed router paths. onCreate
 * reads the intent extras: a push flag, a source label, a comment id to relocate to, and the news
 * id. It then builds a BaseCommentFragment inside detail_frame_layout. Key presses and activity
 * results are passed to that fragment first, and finishing plays a slide-right exit animation.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.module.news.R;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.util.PreferenceHelper;
import com.github.mzule.activityrouter.annotation.Router;

@Route(path = "/news/BaseComment")
@Router(longParams = "NEWS_ID_KEY", value = {"comment/:NEWS_ID_KEY", "v1/article/pushcomment/:NEWS_ID_KEY/:relocate_comment_id", "comment/:NEWS_ID_KEY/:relocate_comment_id", "v1/article/commentlist/:NEWS_ID_KEY"})
public class BaseCommentActivity extends BaseFragmentActivity {

    public static final String EXTRA_RELOCATE_COMMENT_ID = "relocate_comment_id";

    private BaseCommentFragment mCommentFragment;
    private SimpleBackTitleView.BackClickListener mBaseOnSimpleTitleListener =
            new SimpleBackTitleView.BackClickListener() {

                @Override
                public void onBackClicked() {
                    finish();
                }
            };
    private String mRelocateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_comment_activity);

        // A push launch is recorded in preferences only when the flag is true; a false or missing
        // flag leaves the stored value unchanged.
        if (getIntent().getBooleanExtra("push_type", false)){
            PreferenceHelper.setFromPush(getApplicationContext(), true);
        }

        // The source falls back to "comment" when the extra is missing or empty, so the fragment
        // always gets a non-empty label.
        String source = (getIntent().hasExtra("source") && !TextUtils.isEmpty(getIntent().getStringExtra("source"))) ?
                getIntent().getStringExtra("source") : "comment";
        mRelocateId = getIntent().getStringExtra(EXTRA_RELOCATE_COMMENT_ID);
        // A missing id reads as 0, so the fragment and business id then receive the string "0".
        long newsId = getIntent().getLongExtra("NEWS_ID_KEY", 0);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mCommentFragment = BaseCommentFragment.newInstance(source, newsId+"", getPose());
        setBusinessId(newsId + "");
        ft.add(R.id.detail_frame_layout, mCommentFragment);
        ft.show(mCommentFragment);
        ft.commit();

        ((SimpleBackTitleView) findViewById(R.id.simple_title_view)).setListener(mBaseOnSimpleTitleListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs only when there is no fragment or the fragment returns false. When
        // the fragment returns true, the activity's default handling is skipped and this method
        // returns false.
        return (mCommentFragment == null || !mCommentFragment.onKeyDown(keyCode, event))
                && super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed only to the comment fragment, which is where any request that expects
        // a result is handled.
        if (mCommentFragment != null) mCommentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // The call follows super.finish so that the transition applies to this closing: no enter
        // animation, and the page slides out to the right.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean isFlingEnable() {
        return false;
    }

    @Override
    public String getScheme() {
        // The relocate id is null when the intent did not carry it.
        return super.getScheme("article/commentlist", mRelocateId);
    }

    @Override
    public String getPageGenericName() {
        return "/comment";
    }
}
