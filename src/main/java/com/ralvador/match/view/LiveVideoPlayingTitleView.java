/*
 * Fills the title bar over a playing video from a MatchModel, in one of two modes chosen by
 * relate_type. A "program" shows its name and either a playing label or a countdown; any other
 * type shows both teams' logos and names, tappable to open the team page through ARouter, plus
 * either the live score and minute or a countdown to kick-off. One MatchStartCountDown at a time
 * is shared through countDownTimer: setupViews cancels the old one before starting another,
 * detaching cancels it, and its end switches the bar into the playing state. setHasLivingBtn must
 * come before setupViews to take effect, and updatePlayingViews refreshes scores only once the
 * stored match is playing.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.match.R;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LiveVideoPlayingTitleView extends RelativeLayout {

    private SimpleDraweeView matchAIcon;
    private SimpleDraweeView matchBIcon;
    private TextView programTitle;
    private TextView programDesc;
    private TextView matchATitle;
    private TextView matchBTitle;
    private LinearLayout matchALayout;
    private MatchModel match;
    private LinearLayout matchBLayout;
    private View.OnClickListener onVideoPlayClickListener;
    private LinearLayout mScoreLayout;
    private TextView mScoreSymbolTv;
    private TextView mScoreATv;
    private TextView mScoreBTv;
    private TextView videoPlay;
    private Context context;
    private String mScheme;
    private MatchStartCountDown countDownTimer;
    private RelativeLayout matchLayout;
    private boolean mHasLivingBtn;
    private TextView penaltyTextView;
    private ImageView mIvGoalAnimation;
    private LiveVideoPlayingListener liveVideoPlayingListener;

    public LiveVideoPlayingTitleView(Context context) {
        this(context, null);
    }

    public LiveVideoPlayingTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoPlayingTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // String and colour lookups go through the application context rather than the context
        // passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


        videoPlay = findViewById(R.id.video_play);
        mScoreATv = findViewById(R.id.today_item_score_tv1);
        mScoreBTv = findViewById(R.id.today_item_score_tv2);
        mScoreSymbolTv = findViewById(R.id.today_item_score_tv);
        matchAIcon = findViewById(R.id.match_a_icon);
        matchBTitle = findViewById(R.id.match_b_title);
        matchALayout = findViewById(R.id.match_a_layout);
        matchBLayout = findViewById(R.id.match_b_layout);
        matchATitle = findViewById(R.id.match_a_title);
        programTitle = findViewById(R.id.program_title);
        mScoreLayout = findViewById(R.id.ll_match_score);
        programDesc = findViewById(R.id.program_desc);
        matchBIcon = findViewById(R.id.match_b_icon);
        matchLayout = findViewById(R.id.match_layout);
        penaltyTextView = findViewById(R.id.penalty_kick);
        mIvGoalAnimation = findViewById(R.id.iv_goal_animation);
        // A listener set before inflation was only stored; it is attached here once videoPlay
        // exists.
        if (onVideoPlayClickListener != null) {
            videoPlay.setOnClickListener(onVideoPlayClickListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so its ticks no longer write into a detached view.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    public void setupViews(MatchModel matchModel) {
        // Cancels any previous countdown first, so switching models never leaves two timers
        // writing to programDesc.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        this.match = matchModel;

        // With a null model the timer stays cancelled and the previous content is left as it was.
        if (this.match == null) return;
        // mHasLivingBtn is read only here, so a later setHasLivingBtn call changes nothing until
        // the next setupViews.
        videoPlay.setVisibility(mHasLivingBtn ? VISIBLE : INVISIBLE);
        if ("program".equals(match.relate_type)) {
            matchLayout.setVisibility(GONE);
            programTitle.setVisibility(VISIBLE);
            programTitle.setText(match.program_name);

            if (match.isPlaying()) {
                programDesc.setText(context.getString(R.string.video_playing));
            } else {
                try {
                    // The start time is parsed as UTC in yyyy-MM-dd HH:mm:ss form and the timer
                    // length is start minus now; a start already past gives a zero or negative
                    // length, which CountDownTimer ends at once through onFinish. On a parse error
                    // no timer is created and programDesc keeps its old text.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
                            .getDefault());
                    format.setTimeZone(TimeZone.getTimeZone("UTC")); // 按 UTC 解析开始时间
                    Date playTime = format.parse(match.getStart_play());
                    countDownTimer = new MatchStartCountDown(playTime.getTime() - System.currentTimeMillis(), 1000);
                    countDownTimer.start();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An empty logo falls back to an address built from a fixed image host, the team id
            // and ".png".
            String logoA = TextUtils.isEmpty(match.getTeam_A_logo()) ? "http://img1.static.example/data/pic" + "/" + match.getTeam_A_id() + ".png" : match.getTeam_A_logo();
            matchAIcon.setImageURI(AppUtils.parseUri(logoA));
            matchATitle.setText(match.getTeam_A_name());

            String logoB = TextUtils.isEmpty(match.getTeam_B_logo()) ? "http://img1.static.example/data/pic" + "/" + match.getTeam_B_id() + ".png" : match.getTeam_B_logo();
            matchBIcon.setImageURI(AppUtils.parseUri(logoB));
            matchBTitle.setText(match.getTeam_B_name());
            matchALayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // match and mScheme are read at tap time, so the listener follows later
                    // updatePlayingViews calls and setScheme may be called after setupViews.
                    if (match != null && match.getTeam_A_id() != null) {
                        ARouter.getInstance().build("/data/TeamInfo")
                                .withString("teamId", match.getTeam_A_id())
                                .withString("msg_refer", mScheme)
                                .withInt("locationType", 1)
                                .navigation();
                    }
                }
            });

            matchBLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (match != null && match.getTeam_B_id() != null) {
                        ARouter.getInstance().build("/data/TeamInfo")
                                .withString("teamId", match.getTeam_B_id())
                                .withString("msg_refer", mScheme)
                                .withInt("locationType", 1)
                                .navigation();
                    }
                }
            });
            setPenaltyKick(match);

            if (match.isPlaying()) {
                //正在直播
                programDesc.setTextSize(12);
                // The minute is passed to the match_playing_status format string as text, and a
                // null score is shown as an empty string.
                programDesc.setText(context.getString(R.string.match_playing_status, "" + match.minute));
                mScoreATv.setText(match.getFs_A() != null ? match.getFs_A() : "");
                mScoreBTv.setText(match.getFs_B() != null ? match.getFs_B() : "");
                mScoreSymbolTv.setVisibility(VISIBLE);
                mScoreLayout.setVisibility(VISIBLE);
                mScoreATv.setVisibility(VISIBLE);
                mScoreBTv.setVisibility(VISIBLE);

                programTitle.setVisibility(GONE);
            } else {
                /***未开赛比分显示---
                 ***/
                programTitle.setText(context.getString(R.string.time_until_match_begin));
                try {
                    // Same UTC parse and countdown as for programs; the score views stay hidden
                    // until the match starts.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale
                            .getDefault());
                    format.setTimeZone(TimeZone.getTimeZone("UTC")); // 按 UTC 解析开始时间
                    Date playTime = format.parse(match.getStart_play());
                    countDownTimer = new MatchStartCountDown(playTime.getTime() - System.currentTimeMillis(), 1000);
                    countDownTimer.start();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mScoreLayout.setVisibility(GONE);
                mScoreATv.setVisibility(GONE);
                mScoreBTv.setVisibility(GONE);
                mScoreSymbolTv.setVisibility(GONE);

                programTitle.setVisibility(VISIBLE);
            }
        }
    }

    /*
         设置点球
     */
    private void setPenaltyKick(MatchModel matchModel) {
        if (matchModel != null) {
            // score_info is split on a literal '|', escaped because split takes a regex. Java's
            // split drops trailing empty parts, so "2|" gives one part and is shown as plain text
            // with its bar.
            if (!TextUtils.isEmpty(match.getScore_info())) {
                String[] string = match.getScore_info().split("\\|");
                if (string.length == 1) {
                    penaltyTextView.setText(match.getScore_info());
                } else {
                    // With two or more parts the whole text is kept and bars are covered by image
                    // spans: the first '|' always, the last '|' only with three or more parts. For
                    // "1|2|3" the spans cover index 1 and index 3; with four or more parts the
                    // middle bars stay as text.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(match.getScore_info());
                    //设置第一个'|'
                    Drawable drawableSet = getResources().getDrawable(R.drawable.ic_match_set_line);
                    drawableSet.setBounds(0, 0, drawableSet.getIntrinsicWidth(), drawableSet.getIntrinsicHeight());
                    ImageSpan imageSpan = new ImageSpan(drawableSet, ImageSpan.ALIGN_BASELINE);

                    // 开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end+1）
                    builder.setSpan(imageSpan, match.getScore_info().indexOf("|"), match.getScore_info().indexOf("|") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (string.length > 2) {
                        builder.setSpan(new ImageSpan(drawableSet, ImageSpan.ALIGN_BASELINE), match.getScore_info().lastIndexOf("|"), match.getScore_info().lastIndexOf("|") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        penaltyTextView.setText(builder);
                    } else {
                        penaltyTextView.setText(builder);
                    }
                }
                penaltyTextView.setVisibility(VISIBLE);
            } else {
                penaltyTextView.setVisibility(GONE);
            }
            if (match.isPlaying()) {
                penaltyTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
            } else {
                penaltyTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
            }
        }
    }

    public void updatePlayingViews(MatchModel matchModel) {
        // Does nothing until the stored match, not the new one, reports isPlaying, and never for
        // programs; the new model then replaces match before the penalty text is rebuilt from it.
        if (matchModel != null && match.isPlaying()) {
            if (!"program".equalsIgnoreCase(matchModel.relate_type)) {
                programDesc.setTextSize(12);
                if (matchModel.isMiddle()) {
                    programDesc.setText(R.string.middle_match_rest);
                } else {
                    // Joins getQ and getSecond2 with a single space through MessageFormat.
                    String text = MessageFormat.format("{0} {1}", matchModel.getQ(), matchModel.getSecond2());
                    programDesc.setText(text);
                }
                mScoreATv.setText(matchModel.getFs_A() != null ? matchModel.getFs_A() : "");
                mScoreBTv.setText(matchModel.getFs_B() != null ? matchModel.getFs_B() : "");
                this.match = matchModel;
                setPenaltyKick(matchModel);
                mScoreSymbolTv.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
                mScoreATv.setVisibility(VISIBLE);
                mScoreBTv.setVisibility(VISIBLE);
                mScoreSymbolTv.setVisibility(VISIBLE);
                mScoreLayout.setVisibility(VISIBLE);

                programTitle.setVisibility(GONE);
            }
        }

    }

    public void setVideoPlayOnClickListener(View.OnClickListener onVideoPlayClickListener) {
        this.onVideoPlayClickListener = onVideoPlayClickListener;
        // Before inflation videoPlay is null, so the listener is only stored and onFinishInflate
        // attaches it.
        if (videoPlay != null) {
            videoPlay.setOnClickListener(this.onVideoPlayClickListener);
        }
    }

    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    public void setHasLivingBtn(boolean hasLivingBtn) {
        mHasLivingBtn = hasLivingBtn;
    }

    /**
     * 开赛倒计时
     */
    class MatchStartCountDown extends CountDownTimer {
        private StringBuilder timeBuilder;

        MatchStartCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left are split into minutes and seconds, each padded to two digits,
            // and the minute part is left out at zero minutes. Example: 754300 ms gives 754 s,
            // that is 12 min 34 s, shown as "12"+unit_minute+"34"+unit_second; 45000 ms shows only
            // "45"+unit_second. Hours are not split off, so two hours show as 120 minutes.
            long tempTime = millisUntilFinished / 1000;
            timeBuilder = new StringBuilder();
            long minutes = tempTime / 60;
            long seconds = tempTime % 60;
            if (minutes != 0) {
                if (minutes >= 10) {
                    timeBuilder.append(minutes);
                } else {
                    timeBuilder.append("0").append(minutes);
                }
                timeBuilder.append(context.getString(R.string.unit_minute));
            }
            if (seconds >= 10) {
                timeBuilder.append(seconds);
            } else {
                timeBuilder.append("0").append(seconds);
            }
            timeBuilder.append(context.getString(R.string.unit_second));
            programDesc.setText(timeBuilder.toString());
        }

        @Override
        public void onFinish() {
            // Reads match as it stands when the countdown ends, which may be a model set by
            // updatePlayingViews.
            if ("program".equals(match.relate_type)) {
                programDesc.setText(R.string.video_playing);
                mScoreLayout.setVisibility(GONE);
                mScoreATv.setVisibility(GONE);
                mScoreBTv.setVisibility(GONE);
                mScoreSymbolTv.setVisibility(INVISIBLE);
                programTitle.setVisibility(GONE);
            } else {
                // Puts a match into its playing state with minute 0 and a 0–0 score, then notifies
                // the listener; programs never trigger the listener.
                programDesc.setText(context.getString(R.string.match_playing_status, "" + 0));
                mScoreATv.setText("" + 0);
                mScoreBTv.setText("" + 0);
                mScoreSymbolTv.setVisibility(VISIBLE);
                mScoreLayout.setVisibility(VISIBLE);
                mScoreATv.setVisibility(VISIBLE);
                mScoreBTv.setVisibility(VISIBLE);
                programTitle.setVisibility(GONE);
                if (null != liveVideoPlayingListener) {
                    liveVideoPlayingListener.onPlaying();
                }
            }
        }
    }

    /**
     * Notified from the countdown's onFinish when a match reaches its start time.
     */
    public interface LiveVideoPlayingListener {
        void onPlaying();
    }

    /**
     * Must be set before the countdown ends to receive onPlaying; a null listener is skipped.
     */
    public void setListener(LiveVideoPlayingListener listener) {
        liveVideoPlayingListener = listener;
    }
}
