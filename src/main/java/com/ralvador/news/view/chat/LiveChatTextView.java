/*
 * Live-feed text row that switches its layout on model.broadcaster. The layout's constraints are
 * copied at inflation and re-applied at the start of every bind, so each bind starts from the
 * inflated state. When broadcaster is "2", the row shows the match period, time and score,
 * stretches the content to full width and removes the avatar's rounding. Any other value clears
 * the time and score, shows the user name in the stage view, wraps the content and makes the
 * avatar a circle.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvador.news.model.MessageModel;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.football.core.R;

public class LiveChatTextView extends AbsChatTextView {

    public LiveChatTextView(Context context) {
        super(context);
    }

    public LiveChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveChatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView mStageTextView;
    private TextView mTimeTextView;
    private TextView mScoreTextView;
    private ConstraintLayout mConstraintLayout;

    private ConstraintSet applyConstraintSet = new ConstraintSet();
    private ConstraintSet resetConstraintSet = new ConstraintSet();

    @Override
    protected void initView() {
        super.initView();
        mStageTextView = findViewById(R.id.live_game_stage);
        mTimeTextView = findViewById(R.id.live_message_time);
        mScoreTextView = findViewById(R.id.live_game_score);
        mConstraintLayout = findViewById(R.id.constraint_layout);
        // Captured after super.initView, so the snapshot holds the constraints as inflated.
        resetConstraintSet.clone(mConstraintLayout);
        applyConstraintSet.clone(mConstraintLayout);
    }

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        // Restoring first undoes the content width set by an earlier bind of the other kind.
        resetConstraintSet.applyTo(mConstraintLayout);
        if ("2".equals(model.broadcaster)) {
            mTimeTextView.setText(TextUtils.isEmpty(model.getSecond()) ? "" : model.getSecond());
            if (TextUtils.isEmpty(model.getFs_A()) || TextUtils.isEmpty(model.getFs_B())) {
                // The score reads as "A-B"; for example, getFs_A "2" and getFs_B "1" give "2-1".
                // If either side is empty, the score is blank.
                mScoreTextView.setText("");
            } else {
                mScoreTextView.setText(model.getFs_A() + "-" + model.getFs_B());
            }
            mStageTextView.setText(TextUtils.isEmpty(model.getPeriod()) ? "" : model.getPeriod());
            mContentTextView.getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            // The head view must be a SimpleDraweeView for the cast below to succeed.
            RoundingParams params =  RoundingParams.asCircle();
            params.setRoundAsCircle(false);//去掉圆角
            ((SimpleDraweeView)mHeadImageView).getHierarchy().setRoundingParams(params);
        } else {
            mScoreTextView.setText("");
            mTimeTextView.setText("");
            // The user name goes in the stage view because getUserNameTextViewResId returns -1,
            // which leaves the base name view null.
            mStageTextView.setText(model.userName);
            mContentTextView.getLayoutParams().width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            RoundingParams params =  RoundingParams.asCircle();
            ((SimpleDraweeView)mHeadImageView).getHierarchy().setRoundingParams(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public int getContentTextViewColor(MessageModel model) {
        return 0xff333333;
    }


    @Override
    public int getContentViewBackground(MessageModel model) {
        return R.drawable.lib_bg_chat_live_normal;
    }

    @Override
    public int getContentTextViewResId() {
        return R.id.live_message_content;
    }

    @Override
    public int getUserNameTextViewResId() {
        return -1;
    }

    @Override
    public int getHeadImageViewResId() {
        return R.id.live_team_icon;
    }

}
