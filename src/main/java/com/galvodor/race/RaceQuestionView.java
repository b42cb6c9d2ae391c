/*
 * Shows one race question inside an inflated layout. refreshData binds the question text and three
 * answer views, and chooses backgrounds and a result icon from the question's finished state and
 * the isCorrect flag. It also wires click listeners that report at most one choice per question to
 * a callback. While a question is open, setTimeRemainSeconds drives the countdown ring and sets
 * mIsFinish at zero, after which clicks only show a time-out prompt. startShowTip and showTip swap
 * the question layout for a tip layout, and startTimerHide and clearTimer schedule or cancel
 * hiding the whole view through a Handler.
 */
package com.galvodor.race;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.util.PromptUtils;
import com.galvodor.news.R;
import com.galvodor.race.entity.RaceDetailEntity;
import com.galvodor.race.entity.RaceMemberEntity;
import com.galvodor.race.entity.RaceTextEntity;
import com.galvodor.race.view.RoundProgressBar;

/**
 * 答题的题目
 * <p>
 * 1. 倒计时
 * 2. 题目描述
 * 3. 三个答案选项view
 * 4. 答案选择回调
 */

public class RaceQuestionView extends FrameLayout {
    private RaceDetailEntity mQuestion;

    private RaceTextEntity mTip;
    /**
     * This flag is set by startShowTip and cleared by refreshData, so callers can ask
     * isNeedShowTip whether a stored tip is still waiting to be shown.
     */
    private boolean mIsNeedShowTip;

    /**
     * This becomes true once setTimeRemainSeconds receives zero or less. refreshData resets it
     * only for questions that are not finished.
     */
    private boolean mIsFinish;

    private boolean mIsSelected = false;
    /**
     * This holds the first answer tapped for the current question. refreshData resets it to null,
     * and while it is non-null further taps are ignored.
     */
    private RaceMemberEntity mSelected = null;

    private OnRaceSelectCallback mCallback;

    private Handler mHandler;

    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public RaceMemberEntity getSelected() {
        return mSelected;
    }

    public RaceQuestionView(@NonNull Context context) {
        super(context);
        init();
    }

    public RaceQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RaceQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RaceQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Handler() binds to the looper of the constructing thread, so the hide runnable runs on
        // that thread.
        mHandler = new Handler();
        View child = View.inflate(getContext(), R.layout.race_item_question, null);
        addView(child);

        if (isInEditMode()) {
        }
    }

    public void refreshData(final RaceDetailEntity entity, final boolean isCorrect, OnRaceSelectCallback callback) {
        // Cancels any hide scheduled for the previous question so the new one is not hidden by a
        // leftover delayed post.
        clearTimer();
        mIsNeedShowTip = false;
        mSelected = null;
        mCallback = callback;
        mQuestion = entity;

        findViewById(R.id.question_layout).setVisibility(VISIBLE);
        findViewById(R.id.tip_layout).setVisibility(GONE);


        // This is captured once per refresh, so the click listeners below use the state as it was
        // when the question was bound.
        final boolean isCanSelect = !entity.isFinished();

        final RaceAnswerView r1 = findViewById(R.id.r1);
        final RaceAnswerView r2 = findViewById(R.id.r2);
        final RaceAnswerView r3 = findViewById(R.id.r3);

        TextView tvContent = findViewById(R.id.tv_content);

        // A finished question shows a result icon instead of the countdown. When isCorrect is
        // true, the icon depends first on isLive, then on level == 1 (which also shows a revive
        // prompt), and otherwise shows the error icon. When isCorrect is false, it shows the "just
        // answer" icon.
        if (entity.isFinished()) {
            findViewById(R.id.container_indicator).setVisibility(VISIBLE);
            findViewById(R.id.container_countdown).setVisibility(GONE);
            ImageView imageView = findViewById(R.id.iv_indicator);

            if (isCorrect) {
                tvContent.setText(entity.count + ": " + entity.url);
                if (!TextUtils.isEmpty(entity.label)) {
                }
                if (entity.isLive()) {
                    imageView.setImageResource(com.football.core.R.drawable.race_ic_correct);

                } else if (entity.level == 1) {
                    imageView.setImageResource(com.football.core.R.drawable.race_ic_servive);
                    PromptUtils.showPromptResource("本题玩家全部答错，自动复活开始下一题");
                } else {
                    imageView.setImageResource(com.football.core.R.drawable.race_ic_error);
                }
            } else {
                tvContent.setText(entity.count + ": " + entity.url);
                imageView.setImageResource(com.football.core.R.drawable.race_ic_just_answer);
            }
        } else {
            tvContent.setText(entity.count + ": " + entity.url);
            findViewById(R.id.container_indicator).setVisibility(GONE);
            findViewById(R.id.container_countdown).setVisibility(VISIBLE);
            mIsFinish = false;
        }


        // Items 0, 1 and 2 are read by index, so entity.items needs at least three entries or get
        // throws IndexOutOfBoundsException.
        r1.setData(entity.items.get(0), entity.isFinished(), isCorrect);
        r2.setData(entity.items.get(1), entity.isFinished(), isCorrect);
        r3.setData(entity.items.get(2), entity.isFinished(), isCorrect);

        r1.setSelected(false);
        r2.setSelected(false);
        r3.setSelected(false);

        // With isCorrect false the answers get the disabled background, and taps on them only show
        // the cannot-answer prompt.
        if (isCorrect) {
            r1.setBackgroundResource(com.football.core.R.drawable.race_bg_answer_1);
            r2.setBackgroundResource(com.football.core.R.drawable.race_bg_answer_1);
            r3.setBackgroundResource(com.football.core.R.drawable.race_bg_answer_1);
        } else {
            r1.setBackgroundResource(com.football.core.R.drawable.race_bg_answer_disable);
            r2.setBackgroundResource(com.football.core.R.drawable.race_bg_answer_disable);
            r3.setBackgroundResource(com.football.core.R.drawable.race_bg_answer_disable);
        }


        // The checks run in order: not allowed to answer, then timed out, then a first choice on
        // an unfinished question. Only the last case records mSelected, marks the view selected
        // and notifies the callback. The listeners for r2 and r3 differ only in the item index.
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCorrect) {
                    PromptUtils.showPromptResource(getContext().getString(com.football.core.R.string.can_not_answer_question));
                } else if (mIsFinish) {
                    PromptUtils.showPromptResource(getContext().getString(com.football.core.R.string.answer_time_out));
                } else if (isCanSelect && mSelected == null) {

                    mSelected = entity.items.get(0);
                    r1.setSelected(true);
                    if (mCallback != null) {
                        mCallback.onSelect(entity, mSelected);
                    }
                }
            }
        });

        r2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCorrect) {
                    PromptUtils.showPromptResource(getContext().getString(com.football.core.R.string.can_not_answer_question));
                } else if (mIsFinish) {
                    PromptUtils.showPromptResource(getContext().getString(com.football.core.R.string.answer_time_out));
                } else if (isCanSelect && mSelected == null) {

                    mSelected = entity.items.get(1);
                    r2.setSelected(true);
                    if (mCallback != null) {
                        mCallback.onSelect(entity, mSelected);
                    }
                }
            }
        });
        r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCorrect) {
                    PromptUtils.showPromptResource(getContext().getString(com.football.core.R.string.can_not_answer_question));
                } else if (mIsFinish) {
                    PromptUtils.showPromptResource(getContext().getString(com.football.core.R.string.answer_time_out));
                } else if (isCanSelect && mSelected == null) {

                    mSelected = entity.items.get(2);
                    r3.setSelected(true);
                    if (mCallback != null) {
                        mCallback.onSelect(entity, mSelected);
                    }
                }
            }
        });
    }

    /**
     * Returns true only when the view was not visible, in which case the tip is drawn and the view
     * shown at once. Otherwise the tip is only stored and flagged, leaving the caller to call
     * showTip later.
     */
    public boolean startShowTip(RaceTextEntity tip) {
        boolean needShow;
        mIsNeedShowTip = true;
        mTip = tip;
        if (getVisibility() != View.VISIBLE) {
            showTip();
            setVisibility(VISIBLE);
            needShow = true;
        } else {
            needShow = false;
        }
        return needShow;
    }

    /**
     * Does nothing while no tip has been stored. Otherwise it replaces the question layout with
     * the tip layout and renders the tip's text as HTML.
     */
    public void showTip() {
        if (mTip != null) {
            ImageView imageView = findViewById(R.id.iv_indicator);
            findViewById(R.id.question_layout).setVisibility(View.GONE);
            findViewById(R.id.tip_layout).setVisibility(View.VISIBLE);
            final TextView wait = findViewById(R.id.wait_word);
            final TextView tip = findViewById(R.id.describe);

            imageView.setImageResource(com.football.core.R.drawable.race_ic_waiting);
            wait.setText(Html.fromHtml(mTip.text));
            tip.setText(mTip.caption);
        }
    }


    /**
     * Remaining time is drawn against a fixed maximum of 10. For example, 3 seconds left gives
     * progress 7 of 10 and picks the middle color band (4 or fewer seconds), while 2 or fewer
     * picks the last band.
     */
    public void setTimeRemainSeconds(int remainSeconds) {
        final TextView countDown = findViewById(R.id.tv_count_down);
        RoundProgressBar pb = findViewById(R.id.progress_bar_time);
        if (remainSeconds <= 0) {
            mIsFinish = true;
        }
        if (remainSeconds <= 2) {
            pb.setCricleColor(Color.parseColor("#ff4d4d"));
            countDown.setTextColor(Color.parseColor("#ff4d4d"));
        } else if (remainSeconds <= 4) {
            pb.setCricleColor(Color.parseColor("#ffbf00"));
            countDown.setTextColor(Color.parseColor("#ffbf00"));
        } else {
            pb.setCricleColor(Color.parseColor("#e34536"));
            countDown.setTextColor(Color.parseColor("#e34536"));
        }
        countDown.setText(remainSeconds + "");
        pb.setMax(10);
        pb.setProgress(10 - remainSeconds);
    }

    /**
     * Swaps the countdown for the waiting icon without touching the question text or answers.
     */
    public void showWaiting() {
        findViewById(R.id.container_indicator).setVisibility(VISIBLE);
        findViewById(R.id.container_countdown).setVisibility(GONE);
        ImageView imageView = findViewById(R.id.iv_indicator);
        imageView.setImageResource(com.football.core.R.drawable.race_ic_waiting);
    }

    public boolean isNeedShowTip() {
        return mIsNeedShowTip;
    }

    /**
     * Each call posts another hide, and clearTimer removes every pending one.
     */
    public void startTimerHide(int delayMills) {
        mHandler.postDelayed(mHideRunnable,delayMills);
    }

    public void clearTimer() {
        mHandler.removeCallbacks(mHideRunnable);
    }
}
