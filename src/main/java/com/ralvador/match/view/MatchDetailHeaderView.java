/*
 * Renders the header of a match detail screen: the two teams with logos and a home marker, the
 * score or "VS", the foul counts, a status line, the start time or period clock, and a play
 * button. setupViews stores the match and the optional video-set model and then runs setupView,
 * which picks a layout by match state, fills the time line, and ends in dealCommonState for the
 * team names, click routing and play icon. setLivingBtnVisible4Match and setScheme hold state that
 * later refreshes read, and both setupViews and setLivingBtnVisible4Match read views bound in
 * onFinishInflate, so inflation must finish first.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.match.R;
import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;

public class MatchDetailHeaderView extends RelativeLayout {
    private TextView startTimeTextView;
    private TextView scoreTextView;
    private TextView foulTextView;
    private TextView scoreATextView;
    private TextView scoreBTextView;
    private TextView teamATextView;
    private TextView teamBTextView;
    private SimpleDraweeView teamAIconImageView;
    private SimpleDraweeView teamBIconImageView;
    private LinearLayout teamALayout;
    private LinearLayout teamBLayout;
    private LinearLayout middleLayout;
    private TextView mMatchStatus;
    private TextView mPlayMatchTv;
    private TimeOutView mTimeOutView;
    private MatchPerView mMatchPerView;
    /**
     * Set by setLivingBtnVisible4Match; while true, a suspended match no longer counts as a
     * special state, so setupView does not put it in the "VS" branch.
     */
    private boolean mShowLivingBtn;
    private LinearLayout mScoreLayout;
    /**
     * Sent as "msg_refer" when a team tap opens the team info route; null until setScheme is
     * called.
     */
    private String mScheme;

    private MatchModel match;
    /**
     * Non-null means a highlight video set exists; it drives the score top margin and whether a
     * finished match shows the highlights button.
     */
    private MatchModel mVideoSetModel;

    public MatchDetailHeaderView(Context context) {
        this(context, null);
    }

    public MatchDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        startTimeTextView = findViewById(R.id.today_item_starttime);
        mPlayMatchTv = findViewById(R.id.tv_watching_live);
        mMatchStatus = findViewById(R.id.tv_match_status);
        scoreATextView = findViewById(R.id.today_item_score_tv1);
        scoreTextView = findViewById(R.id.today_item_score_tv);
        middleLayout = findViewById(R.id.middle_layout);
        mTimeOutView = findViewById(R.id.time_out_view);
        foulTextView = findViewById(R.id.foul);
        scoreBTextView = findViewById(R.id.today_item_score_tv2);
        teamAIconImageView = findViewById(R.id.team_a_ico);
        teamATextView = findViewById(R.id.today_item_team_a);
        teamALayout = findViewById(R.id.team_a_layout);
        teamBIconImageView = findViewById(R.id.team_b_ico);
        teamBTextView = findViewById(R.id.today_item_team_b);
        teamBLayout = findViewById(R.id.team_b_layout);
        mMatchPerView = findViewById(R.id.match_per_layout);
        mScoreLayout = findViewById(R.id.ll_match_score);

    }

    /**
     * Called from setScore. A playing match shows the middle block with fouls and hides the centre
     * score text; any other state, null included, does the reverse. A count of 5 or more is
     * wrapped in an orange font tag, so A=5, B=3 colours only the 5. The TimeOutView is always
     * given the model first, even when it is null.
     */
    private void setMiddleDate(MatchModel model) {
        mTimeOutView.setupView(model);
        if(model !=null && model.isPlaying()){
            middleLayout.setVisibility(VISIBLE);
            scoreTextView.setVisibility(GONE);

            StringBuilder builder = new StringBuilder();
            int teamAFouls = Lang.toInt(model.getTeam_A_fouls(false));
            int teamBFouls = Lang.toInt(model.getTeam_B_fouls(false));
            if (teamAFouls >= 5) {
                builder.append("<font color='#ffaa00'>" + teamAFouls + "</font>");
            } else {
                builder.append(teamAFouls);
            }
            builder.append("\t\t \u72af \t\t");
            if (teamBFouls >= 5) {
                builder.append("<font color='#ffaa00'>" + teamBFouls + "</font>");
            } else {
                builder.append(teamBFouls);
            }
            foulTextView.setText(Html.fromHtml(builder.toString()));
        }else{
            middleLayout.setVisibility(GONE);
            scoreTextView.setVisibility(VISIBLE);
        }

    }

    /**
     * Entry point for each refresh. model must be non-null, because setupView dereferences it
     * straight away. matchModel may be null.
     */
    public void setupViews(MatchModel model, MatchModel matchModel) {
        this.match = model;
        this.mVideoSetModel = matchModel;

        setupView(model);
    }

    /**
     * Writes the top margin straight into the existing layout params. A finished match with no
     * video set gets 25dp, because no highlights button takes that space. Every other case gets
     * 5dp.
     */
    private void setScorePadding(boolean isPlayed) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mScoreLayout.getLayoutParams();
        if (isPlayed) {
            layoutParams.topMargin = Lang.dip2px(mVideoSetModel == null ? 25 : 5);

        } else {
            layoutParams.topMargin = Lang.dip2px(5);
        }
    }

    /**
     * 设置标题区比分布局
     */
    private void setupView(MatchModel model) {
        this.match = model;
        // Colours are reset to the default first, so the colours a live refresh applied do not
        // stay after the state changes.
        setScorePadding(match.isPlayed());
        scoreATextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
        scoreBTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
        foulTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
        if (match.isFixture()) {//未开始
            scoreTextView.setText("VS");
            if (!TextUtils.isEmpty(match.getNoZhiboSource())) {
                mMatchStatus.setText(match.getNoZhiboSource());
                mMatchStatus.setVisibility(VISIBLE);
            } else {
                mMatchStatus.setVisibility(GONE);
            }
            scoreTextView.setVisibility(View.VISIBLE);
            scoreATextView.setVisibility(INVISIBLE);
            scoreBTextView.setVisibility(INVISIBLE);
        } else if (match.isPlayed() || match.isPlaying()) {//已经开始或已结束
            setScore();
            if (match.isPlayed()) {
                mMatchStatus.setVisibility(VISIBLE);
                mMatchStatus.setText(getContext().getString(R.string.match_finished));
                mPlayMatchTv.setVisibility(INVISIBLE);
            } else {
                mMatchStatus.setVisibility(GONE);
                scoreATextView.setTextColor(getResources().getColor(R.color.title));
                scoreBTextView.setTextColor(getResources().getColor(R.color.title));
                foulTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
                mMatchPerView.setUpView(model);
            }
        } else if (isSpecialState() || match.isUncertain()) {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setText("VS");
            mMatchStatus.setVisibility(VISIBLE);
            String status = "";
            if (match.isCancelled()) {
                status = getContext().getString(R.string.match_canceled2);
            } else if (match.isPostponed()) {
                status = getContext().getString(R.string.match_postponed2);
            } else if(match.isUncertain()) {
                status = getContext().getString(R.string.match_un_center);
            }else if (match.isSuspended()) {
                status = getContext().getString(R.string.match_suspended3);
                setScore();
            }
            mMatchStatus.setText(status);
        }

        // Time line: a live match shows half-time or the period plus clock, a finished match shows
        // competition and round, and anything else shows the start time.
        if (match.isPlaying() && !TextUtils.isEmpty(match.start_play)) {
            scoreATextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
            scoreBTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
            if (match.isMiddle()) {
                startTimeTextView.setText(R.string.middle_match);
            } else {
                String status = match.getQ();
                String time = "";
                // A clock of "00:00" is left out, so only the period shows; a clock of 05:12 gives
                // the period followed by " 05:12".
                if (!Lang.isEmpty(match.getSecond2()) && !match.getSecond2().equals("00:00")) {
                    time = " " + match.getSecond2();
                }
                status = status + time;
                if (!TextUtils.isEmpty(status)) {
                    startTimeTextView.setText(status);
                }
            }
            startTimeTextView.setTextSize(12);
            startTimeTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
            scoreTextView.setTextColor(getResources().getColor(R.color.title));
            // Overrides whatever status the state branch above set.
            mMatchStatus.setText(match.getNoZhiboSource());
        } else if (match.isPlayed()) {
            startTimeTextView.setTextSize(12);
            // With both names the line is "competition round"; with only a round it is the round
            // alone; otherwise the previous text stays.
            if (!Lang.isEmpty(match.getCompetition_name()) && !Lang.isEmpty(match.getRound_name())) {
                startTimeTextView.setText(match.getCompetition_name() + " " + match.getRound_name());
            }else if(!Lang.isEmpty(match.getRound_name())){
                startTimeTextView.setText(match.getRound_name());
            }
        } else {
            try {
                // The start is parsed as UTC. The same instant is formatted three ways so
                // getSimpleFormatDate2 can choose between a day-relative label and a month-day
                // form. Any parse failure is printed and the time line is left unchanged.
                long startPlay = DateUtil.parseUtcDateTime(Lang.nullToEmpty(match.getStart_play()));
                String date = DateUtil.formatMillis(startPlay, "MM-dd  HH:mm");
                String date1 = DateUtil.formatMillis(startPlay, "yyyy-MM-dd");
                String date2 = DateUtil.formatMillis(startPlay, "HH:mm");
                String final_date = getSimpleFormatDate2(date1, date, date2);
                startTimeTextView.setTextSize(12);
                startTimeTextView.setText(Lang.nullToEmpty(final_date));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        dealCommonState();
    }

    /**
     * Runs at the end of every setupView, so the listeners are replaced on each refresh. They read
     * the match field when tapped, so a tap always uses the latest match.
     */
    private void dealCommonState() {
        // A transfer value of "1" moves the small HTML home marker from team A to team B. Any
        // other value, null included, leaves it on team A.
        if (!TextUtils.equals(match.getTransfer(), "1")) {
            String name = AppUtils.formatTeamName(match.getTeam_A_name()) + " <font><small>(主)</small></font>";
            teamATextView.setText(Html.fromHtml(name));
            teamBTextView.setText(AppUtils.formatTeamName(match.getTeam_B_name()));
        } else {
            teamATextView.setText(AppUtils.formatTeamName(match.getTeam_A_name()));
            String nameA = AppUtils.formatTeamName(match.getTeam_B_name()) + " <font><small>(主)</small></font>";
            teamBTextView.setText(Html.fromHtml(nameA));
        }
        teamAIconImageView.setImageURI(AppUtils.formatImageUrl(match.getTeam_A_logo()));
        teamBIconImageView.setImageURI(AppUtils.formatImageUrl(match.getTeam_B_logo()));
        teamALayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != match && null != match.getTeam_A_id()) {
                    ARouter.getInstance().
                            build("/data/TeamInfo").
                            withString("teamId", match.getTeam_A_id()).
                            withString("msg_refer", mScheme).
                            withInt("locationType", 1).
                            navigation();
                }
            }
        });
        teamBLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != match && null != match.getTeam_B_id()) {
                    ARouter.getInstance().
                            build("/data/TeamInfo").
                            withString("teamId", match.getTeam_B_id()).
                            withString("msg_refer", mScheme).
                            withInt("locationType", 1).
                            navigation();
                }
            }
        });

        // The highlights branch sets the same icon again; otherwise the live icon replaces it.
        setPlayIcon(R.drawable.icon_match_collection, 1);
        if (mVideoSetModel != null && match.isPlayed()) {
            mPlayMatchTv.setVisibility(VISIBLE);
            mMatchStatus.setVisibility(GONE);
            mPlayMatchTv.setText("比赛集锦");
            setPlayIcon(R.drawable.icon_match_collection, 1);
        } else {
            setPlayIcon(R.drawable.video_play_icon_white, 0);
        }
    }

    /**
     * type 1 sizes the icon to 15x10dp and any other type to 12x12dp. The bounds must be set,
     * because setCompoundDrawables draws with the drawable's existing bounds.
     */
    private void setPlayIcon(int imageResId, int type) {
        int width = 0;
        int height = 0;
        if (type == 1) {
            width = DensityUtils.dp2px(getContext(), 15);
            height = DensityUtils.dp2px(getContext(), 10);

        } else {
            width = DensityUtils.dp2px(getContext(), 12);
            height = DensityUtils.dp2px(getContext(), 12);

        }
        Drawable mDrawable = getContext().getResources().getDrawable(imageResId);
        mDrawable.setBounds(new Rect(0, 0, width, height));
        mPlayMatchTv.setCompoundDrawables(mDrawable, null, null, null);


        // When the play button is showing, the status text is blanked so both do not appear at
        // once.
        if (mPlayMatchTv.getVisibility() == VISIBLE) {
            mMatchStatus.setText("");
        }
    }

    /**
     * An empty score becomes "0". The previous score of each side is kept in its TextView tag, so
     * a higher new value means a goal: with tag "1" and new A score "2", A pulses. The first call
     * has null tags and never animates. Because of the else-if, at most one side animates per
     * refresh, and A is checked first.
     */
    private void setScore() {
        String scoreA;
        if (!TextUtils.isEmpty(match.getFs_A())) {
            scoreA = match.getFs_A();
        } else {
            scoreA = "0";
        }

        String scoreB;
        if (!TextUtils.isEmpty(match.getFs_B())) {
            scoreB = match.getFs_B();
        } else {
            scoreB = "0";
        }
        scoreATextView.setText(scoreA);
        scoreBTextView.setText(scoreB);
        if (scoreATextView.getTag() != null && Lang.toInt(scoreA) > Lang.toInt((String) scoreATextView.getTag())) {  //主队进球
            startGoalAnim(scoreATextView);
        } else if (scoreBTextView.getTag() != null && Lang.toInt(scoreB) > Lang.toInt((String) scoreBTextView.getTag())) {//客队进球
            startGoalAnim(scoreBTextView);
        }
        scoreATextView.setTag(scoreA);
        scoreBTextView.setTag(scoreB);
        scoreATextView.setVisibility(VISIBLE);
        scoreBTextView.setVisibility(VISIBLE);
        scoreTextView.setText("  -  ");

        setMiddleDate(match);

    }

    /**
     * Grows to 1.8x in 200ms, then from 200ms shrinks by 0.56x over 800ms around the centre. The
     * two scales compose, so 1.8 × 0.56 ≈ 1.008 and the text ends near its normal size.
     * AnimationSet(false) lets each child keep its own interpolator.
     */
    public void startGoalAnim(TextView textView) {
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(200);
        scaleAnimation1.setFillAfter(true);

        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.56f, 1.0f, 0.56f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(800);
        scaleAnimation2.setStartOffset(200);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation1);
        animationSet.addAnimation(scaleAnimation2);
        textView.startAnimation(animationSet);
    }

    @NonNull
    private String getSpecialText() {
        return match.getMatch_title();
    }

    private boolean isSpecialState() {
        // Suspension counts as special only while the live button is hidden. The flag comes from
        // the last setLivingBtnVisible4Match call, so it affects the next setupView.
        return match.isCancelled() || match.isPostponed() || (match.isSuspended() && !mShowLivingBtn);
    }

    /**
     * date is the yyyy-MM-dd form used for the checks, date2 is the fallback "MM-dd  HH:mm" and
     * time is "HH:mm". Today or tomorrow yields a day prefix plus time; a ParseException falls
     * through to date2.
     */
    private static String getSimpleFormatDate2(String date, String date2, String time) {
        try {
            boolean today = DateUtil.isToday(date);
            if (today) {
                return "今天 " + time;
            }

            boolean tomorrow = DateUtil.isTomorrow(date);
            if (tomorrow) {
                return "明天 " + time;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date2;
    }

    /**
     * When visible, the play button shows unless a stored config exists and reports isReviewing. A
     * suspended match then moves its suspended label plus the match title into the time line. This
     * path reads match, so setupViews must have run before it is called with true.
     */
    public void setLivingBtnVisible4Match(boolean visible) {
        mShowLivingBtn = visible;
        if (visible) {
            ConfigModel configModel = AppSharePreferences.getObject("sl_config_key", ConfigModel.class);
            boolean show = configModel == null || !configModel.isReviewing();
            mPlayMatchTv.setVisibility(show ? VISIBLE : GONE);
            mPlayMatchTv.setText(R.string.tournament_live_video);
            mMatchStatus.setVisibility(GONE);
            if (match.isSuspended()) {
                String status = getContext().getResources().getString(R.string.match_suspended2) + " " + getSpecialText();
                startTimeTextView.setTextSize(12);
                startTimeTextView.setText(Lang.nullToEmpty(status));
            }
        } else {
            mPlayMatchTv.setVisibility(GONE);
        }
    }

    public void setScheme(String mScheme) {
        this.mScheme = mScheme;
    }

    /**
     * The listener is dropped if this runs before inflation, because the button is still null
     * then.
     */
    public void setVideoPlayOnClickListener(OnClickListener listener) {
        if (mPlayMatchTv != null) {
            mPlayMatchTv.setOnClickListener(listener);
        }
    }

}
