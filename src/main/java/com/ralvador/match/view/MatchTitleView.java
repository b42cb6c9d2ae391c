/*
 * Switches a match title area between two title views held in ViewStubs. One is for finished or
 * far-off entries and the other for a match in its last hour before start. initShow stores the
 * type, scheme and button listener and inflates the finished-state view. showTitleViews then picks
 * the view to show from the UTC start time, the played state and whether the type is a program.
 * Once inflated, a view is reused and only toggled between GONE and VISIBLE. setUpViews and
 * updateMatchInfo refresh the views that already exist without changing which one is shown.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.ralvador.match.R;
import com.ralvador.news.model.MatchLiveModel;
import com.ralvador.news.model.MatchModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MatchTitleView extends FrameLayout {

    private MatchModel mMatch;
    private MatchModel mVideoSetModel;
    private String mScheme;
    private LiveVideoPlayedTitleView mPlayedTitleView;
    private LiveVideoPlayingTitleView mPlayingTitleView;

    private boolean mHasLivingBtn;
    private View.OnClickListener mVideoButtonOnClickListener;
    private int mType;
    /**
     * Reused for every parse. showTitleViews sets its zone to UTC before each use.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    public MatchTitleView(@NonNull Context context) {
        super(context);
    }

    public MatchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this before the setup methods. setUpViews only fills titles that already exist, and
     * this is where the finished-state title is created.
     */
    public void initShow(int type, String Scheme, View.OnClickListener videoButtonOnClickListener) {
        mType = type;
        mScheme = Scheme;
        mVideoButtonOnClickListener = videoButtonOnClickListener;
        mPlayedTitleView = (LiveVideoPlayedTitleView) ((ViewStub) findViewById(R.id.live_video_title_played)).inflate();
    }

    public void setUpViews(MatchModel matchModel, MatchModel videoSetModel) {
        mMatch = matchModel;
        mVideoSetModel = videoSetModel;
        if (mPlayedTitleView != null) {
            mPlayedTitleView.setupViews(matchModel, mVideoSetModel, mScheme, mVideoButtonOnClickListener);
        }
        if (mPlayingTitleView != null) {
            mPlayingTitleView.setupViews(matchModel);
        }
    }

    /**
     * Hides the played title so only the playing title stays visible. The playing title is
     * inflated once and then reused.
     */
    private void showTitlePlayingViews(MatchModel model) {
        if (mPlayedTitleView != null && mPlayedTitleView.getParent() != null) {
            mPlayedTitleView.setVisibility(View.GONE);
        }
        setBackgroundResource(R.drawable.tournament_title_bg2);
        if (mPlayingTitleView == null) {
            mPlayingTitleView = (LiveVideoPlayingTitleView) ((ViewStub) findViewById(R.id.live_video_title_playing)).inflate();
            mPlayingTitleView.setScheme(mScheme);
        }
        mPlayingTitleView.setVisibility(View.VISIBLE);
        mPlayingTitleView.setHasLivingBtn(mHasLivingBtn);
        mPlayingTitleView.setupViews(model);
        mPlayingTitleView.setVideoPlayOnClickListener(mVideoButtonOnClickListener);
    }

    /**
     * True when the match is not finished, or when it is cancelled or postponed, even if it is
     * also marked finished.
     */
    private boolean showLivingBtn() {
        return !mMatch.isPlayed() || mMatch.isCancelled() || mMatch.isPostponed();
    }

    public void showTitleViews(MatchModel matchModel, MatchModel videoSetModel, List<MatchLiveModel> livingList) {
        mMatch = matchModel;
        mVideoSetModel = videoSetModel;
        // A null or empty live list means no live button is offered.
        mHasLivingBtn = livingList != null && !livingList.isEmpty();

        try {
            utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date matchTime = utcFormater.parse(mMatch.getStart_play());
            long timeDiff = matchTime.getTime() - System.currentTimeMillis();
            //已经结束，或不在开赛前1小时之内
            if (mMatch.isPlayed() || (timeDiff >= (60 * 60 * 1000) || timeDiff <= 0)) {
                showTitlePlayedViews();
                return;
            }
            // Programs always use the finished-state title, even within the hour.
            if (isProgram()) {
                showTitlePlayedViews();
                return;
            }
            showTitlePlayingViews(mMatch);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showTitlePlayedViews() {
        if (mPlayingTitleView != null && mPlayingTitleView.getParent() != null) {
            mPlayingTitleView.setVisibility(View.GONE);
        }
        if (mPlayedTitleView == null) {
            mPlayedTitleView = (LiveVideoPlayedTitleView) ((ViewStub) findViewById(R.id.live_video_title_played)).inflate();
        }
        mPlayedTitleView.setVisibility(View.VISIBLE);
        mPlayedTitleView.setupViews(mMatch,
                mVideoSetModel, mScheme, mVideoButtonOnClickListener);
        if (!isProgram()) {
            setPlayedTitleLivingBtn();
        }
    }


    //更新赛程信息
    public void updateMatchInfo(MatchModel matchModel) {
        // mMatch is not replaced here, so showLivingBtn keeps using the model from the last
        // showTitleViews or setUpViews call.
        if (isProgram()) {
            if (mPlayedTitleView != null) {
                mPlayedTitleView.setupViews(matchModel,
                        mVideoSetModel, mScheme, mVideoButtonOnClickListener);
            }
        } else {
            if (mPlayingTitleView != null) {
                mPlayingTitleView.updatePlayingViews(matchModel);
            }
            if (mPlayedTitleView != null) {
                mPlayedTitleView.setupViews(matchModel,
                        mVideoSetModel, mScheme, mVideoButtonOnClickListener);
            }
        }

    }

    //设置比赛页面 live状态显示
    public void setPlayedTitleLivingBtn() {
        if (mPlayedTitleView != null) {
            if (!showLivingBtn()) {
                mPlayedTitleView.setLivingBtnVisible4Match(false);
            } else {
                // When the button may show but no live list was given, its visibility is left as
                // it was.
                if (mHasLivingBtn) {
                    mPlayedTitleView.setLivingBtnVisible4Match(true);
                }
            }
        }
    }

    private boolean isProgram() {
        return mType == 3;
    }

}
