/*
 * Hosts two lazily inflated header layouts above a played video and shows one of them according to
 * the match's relate_type: the program header for "program", the match detail header for anything
 * else. The ViewStubs are looked up in onFinishInflate, so setupViews must only be called after
 * the layout has been inflated. The scheme and living-button calls reach only the match header and
 * do nothing until it exists.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.ralvador.match.R;
import com.ralvador.news.model.MatchModel;

public class LiveVideoPlayedTitleView extends RelativeLayout {

    private ViewStub mProgramViewStub;
    private ViewStub mMatchViewStub;
    private MatchDetailHeaderView mMatchDetailHeaderView;
    private MatchProgramHeaderView mMatchProgramHeaderView;

    public LiveVideoPlayedTitleView(Context context) {
        this(context, null);
    }

    public LiveVideoPlayedTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoPlayedTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mMatchViewStub = findViewById(R.id.view_match_detail_header_layout);
        mProgramViewStub = findViewById(R.id.view_match_program_layout);
    }

    /**
     * Forwards the listener to whichever headers have been inflated; both receive it if setupViews
     * has already run for both kinds.
     */
    public void setVideoButtonOnClickListener(View.OnClickListener onClickListener) {
        if (mMatchDetailHeaderView != null) {
            mMatchDetailHeaderView.setVideoPlayOnClickListener(onClickListener);
        }
        if (mMatchProgramHeaderView != null) {
            mMatchProgramHeaderView.setVideoButtonOnClickListener(onClickListener);
        }
    }

    public void setupViews(MatchModel matchModel, MatchModel matchModelTemp, String msg_refer, View.OnClickListener onVideoPlayClickListener) {
        if ("program".equals(matchModel.relate_type)) {
            // A ViewStub can be inflated only once, so the inflated header is cached and reused on
            // every later call.
            if (mMatchProgramHeaderView == null) {
                mMatchProgramHeaderView = (MatchProgramHeaderView) mProgramViewStub.inflate();
            }
            mMatchProgramHeaderView.setupViews(matchModel);
        } else {
            if (mMatchDetailHeaderView == null) {
                mMatchDetailHeaderView = (MatchDetailHeaderView) mMatchViewStub.inflate();
            }
            mMatchDetailHeaderView.setupViews(matchModel,matchModelTemp);
        }
        // Runs after the header is inflated and filled, so the scheme and the listener reach the
        // header that was just created.
        setScheme(msg_refer);
        setVideoButtonOnClickListener(onVideoPlayClickListener);
    }

    public void setLivingBtnVisible4Match(boolean visible) {
        if (mMatchDetailHeaderView != null) {
            mMatchDetailHeaderView.setLivingBtnVisible4Match(visible);
        }
    }

    public void setScheme(String scheme) {
        if (mMatchDetailHeaderView != null) {
            mMatchDetailHeaderView.setScheme(scheme);
        }
    }
}
