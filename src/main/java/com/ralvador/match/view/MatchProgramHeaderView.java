/*
 * Renders a header for a program or match in one of three layouts, chosen by the model's state:
 * finished, upcoming or now playing. setupViews stores the model, binds the text views through
 * initProgramView and then calls setProgramData. setProgramData sets sizes, colours, texts and
 * button visibility for that state. An upcoming entry that starts within an hour gets a
 * ProgramCountDownTimer, which rewrites the middle line every second and, for programs, switches
 * to the playing layout when it ends. The running timer is cancelled on each rebind and when the
 * view is detached.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.match.R;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MatchProgramHeaderView extends RelativeLayout {

    /**
     * mProGramPlayBottomTv and mProgramVideoPlay are looked up by the same id, so both refer to
     * one view.
     */
    private TextView mProGramPlayBottomTv, mProGramBottomTv, mProgramMiddleTv, mProgramTopTv;
    private TextView mProgramVideoPlay;
    private SimpleDraweeView showIconImageView;
    /**
     * Formats start times for display in the device's zone. setProgramData feeds it a time parsed
     * as UTC.
     */
    private final SimpleDateFormat localFormater = new SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault());

    private MatchModel match;
    private ProgramCountDownTimer countDownTimer;

    /**
     * 外部传入赛程直播页面的直播文字的点击事件
     */
    private View.OnClickListener mVideoBtnOnClickListener;

    public MatchProgramHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MatchProgramHeaderView(Context context) {
        this(context, null);
    }

    public MatchProgramHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgramVideoPlay = findViewById(R.id.tv_program_bottom_play);
        showIconImageView = findViewById(R.id.show_icon);
    }

    public void initProgramView() {
        mProGramPlayBottomTv = findViewById(R.id.tv_program_bottom_play);
        mProGramBottomTv = findViewById(R.id.tv_program_bottom);
        mProgramMiddleTv = findViewById(R.id.tv_program_middle);
        mProgramTopTv = findViewById(R.id.tv_program_top);
    }

    /**
     * The listener is attached only if onFinishInflate has already found the play button.
     * Otherwise it is only stored.
     */
    public void setVideoButtonOnClickListener(View.OnClickListener videoButtonOnClickListener) {
        mVideoBtnOnClickListener = videoButtonOnClickListener;
        if (mProgramVideoPlay != null) {
            mProgramVideoPlay.setOnClickListener(mVideoBtnOnClickListener);
        }
    }

    private void setProgramData(final MatchModel match) {
        // Cancel any running countdown first, so a timer started for an earlier model cannot keep
        // writing into the middle line.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        this.match = match;
        Uri uri = AppUtils.parseUri("" + this.match.program_logo);
        showIconImageView.setImageURI(uri);
        //已经过的
        if (match.isPlayed()) {
            mProgramTopTv.setTextSize(17);
            mProgramMiddleTv.setTextSize(10);
            mProGramBottomTv.setTextSize(12);
            mProgramTopTv.setText(this.match.program_name);
            mProgramMiddleTv.setText(this.match.program_summary);
            mProGramBottomTv.setText(getContext().getResources().getString(R.string.match_finished));
            mProGramPlayBottomTv.setVisibility(View.GONE);
        } else if (match.isFixture()) {//未来的
            // start_play is parsed as "yyyy-MM-dd HH:mm:ss" in UTC. A parse failure skips the
            // whole upcoming layout and leaves the views as they were.
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date endDate = simpleDateFormat.parse(this.match.getStart_play());
                // A start within one hour, including one already past, uses the countdown layout.
                // For a start 40 minutes away the difference is 2,400,000 ms, which is at most
                // 3,600,000, so the timer starts with that duration and a one-second interval.
                if (endDate.getTime() - System.currentTimeMillis() <= (60 * 60 * 1000)) {
                    mProgramTopTv.setTextSize(17);
                    mProgramMiddleTv.setTextSize(12);
                    mProGramBottomTv.setVisibility(GONE);
                    mProgramTopTv.setText(this.match.program_name);
                    mProgramTopTv.setTextColor(getContext().getResources().getColor(R.color.white));
                    mProgramMiddleTv.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                    countDownTimer = new ProgramCountDownTimer(endDate.getTime() - System.currentTimeMillis(), 1000);
                    countDownTimer.start();
                    mProGramPlayBottomTv.setVisibility(View.VISIBLE);
                } else {
                    mProgramTopTv.setTextSize(14);
                    mProgramMiddleTv.setTextSize(17);
                    mProGramBottomTv.setTextSize(10);
                    String time = this.match.start_play;
                    // Converts the UTC start time to local "MM-dd  HH:mm". If this fails, the raw
                    // start_play string is shown.
                    try {
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date d = simpleDateFormat.parse(this.match.getStart_play());
                        long ts = d.getTime();
                        time = localFormater.format(ts);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mProgramTopTv.setText(time);
                    mProgramMiddleTv.setText(this.match.program_name);
                    mProGramBottomTv.setText(this.match.program_summary);
                    mProGramBottomTv.setVisibility(VISIBLE);
                    mProGramPlayBottomTv.setVisibility(VISIBLE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (match.isPlaying()) {
            mProgramTopTv.setTextSize(16);
            mProgramMiddleTv.setTextSize(10);
            mProgramTopTv.setTextColor(getContext().getResources().getColor(R.color.theme_color));
            mProgramTopTv.setText(getContext().getResources().getString(R.string.program_playing) + this.match.program_name);
            mProgramMiddleTv.setText(this.match.program_summary);
            // Without a web live stream, the play button is set INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            if (this.match.webLivingFlag) {
                mProGramPlayBottomTv.setVisibility(View.VISIBLE);
                mProGramBottomTv.setVisibility(View.GONE);
            } else {
                mProGramPlayBottomTv.setVisibility(View.INVISIBLE);
                mProGramBottomTv.setVisibility(View.GONE);
            }
        }
    }

    class ProgramCountDownTimer extends CountDownTimer {
        private StringBuilder timeText;

        ProgramCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops partial seconds. For example, 125,400 ms gives 125 s, which
            // is 2 minutes and 5 seconds, shown as "02", the minute unit, "05", the second unit.
            // With zero minutes only the seconds appear, such as "45" plus the second unit.
            long left = millisUntilFinished / 1000;
            timeText = new StringBuilder();
            long minute = left / 60;
            long second = left % 60;

            if (minute != 0) {
                if (minute >= 10) {
                    timeText.append(minute);
                } else {
                    timeText.append("0").append(minute);
                }
                timeText.append(getContext().getString(com.ralvador.match.R.string.unit_minute));
            }

            if (second >= 10) {
                timeText.append(second);
            } else {
                timeText.append("0").append(second);
            }
            timeText.append(getContext().getString(R.string.unit_second));
            // A relate_type of "program" selects the program wording. Any other value, including
            // null, uses the match wording.
            if ("program".equals(match.relate_type)) {
                mProgramMiddleTv.setText(getContext().getString(R.string.time_until_program_begin) + timeText.toString());
            } else {
                mProgramMiddleTv.setText(getContext().getString(R.string.time_until_match_begin) + timeText.toString());
            }
        }

        @Override
        public void onFinish() {
            // Only programs switch to the playing layout at zero. A match keeps the last tick's
            // text until the model is set again.
            if ("program".equals(match.relate_type)) {
                setPlayingCommonCode();
            }
        }
    }

    /**
     * Same layout as the playing branch of setProgramData, except that the play button is always
     * made visible.
     */
    private void setPlayingCommonCode() {
        mProGramPlayBottomTv.setVisibility(View.VISIBLE);
        mProGramBottomTv.setVisibility(View.GONE);
        mProgramTopTv.setTextSize(16);
        mProgramMiddleTv.setTextSize(10);
        mProgramTopTv.setTextColor(getContext().getResources().getColor(R.color.theme_color));
        mProgramTopTv.setText(getContext().getResources().getString(R.string.program_playing) + this.match.program_name);
        mProgramMiddleTv.setText(this.match.program_summary);
    }

    public void setupViews(MatchModel model) {
        // initProgramView must run before setProgramData, because setProgramData writes to the
        // views it binds.
        this.match = model;
        initProgramView();
        //处理有视频播放条
        setProgramData(match);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating a view that is no longer on screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

}
