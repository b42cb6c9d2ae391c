/*
 * A text view that plays an eight-second countdown for each question. It shows the question label
 * and slides it across the screen at the 7-second tick. It then counts 5 down to 1 with a
 * shrink-and-fade animation on each tick, and finally hides itself and notifies the listener.
 * setNumber starts or restarts the sequence, and detaching the view cancels the timer.
 */
package com.galvodor.race;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ralvador.news.util.DeviceUtils;

import java.util.ArrayList;

public class RaceCountDownView extends AppCompatTextView {

    private com.ralvador.core.view.CountDownTimer timer;
    private int mNumber;
    private int screenWidth;
    private OnTimerCountListener mListener;


    public RaceCountDownView(Context context) {
        super(context);
    }

    public RaceCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RaceCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumber(int number, OnTimerCountListener listener) {
        mListener = listener;
        mNumber = number;
        initTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }


    private void initTimer() {
        // The last shrink animation leaves scale and alpha at 0, and the slide leaves the view
        // off-screen, so these must be restored before a new countdown or the label would stay
        // invisible.
        setScaleX(1.0f);
        setScaleY(1.0f);
        setTranslationX(0);
        setAlpha(1f);
        setText("第 " + mNumber + " 题");
        if (timer != null) {
            timer.cancel();
        }
        timer = new com.ralvador.core.view.CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished, int progress) {
                // Rounds the remaining time to whole seconds, so 4970 ms gives 5 and 6990 ms gives
                // 7, which the branches below compare against.
                int t = (int) Math.round(millisUntilFinished / 1000.0);
                if (t <= 5) {

                    if (t == 5) {
                        // The slide started at 7 runs for 1900 ms and may end with the view at
                        // -screenWidth around this tick, so resetting here keeps the digits
                        // centred.
                        setTranslationX(0);
                    }
                    setText(t + "");
                    //执行缩放动画
                    scaleView();

                } else {


                    if (t == 7) {
                        translateView();
                    }
                }
            }

            @Override
            public void onFinish() {

                // setNumber does not restore visibility after this. Only translateView makes the
                // view visible again, at the next countdown's 7-second tick.
                setVisibility(GONE);
                if(mListener!=null){
                    mListener.onTimerDown();
                }

            }
        };
        timer.start();
    }

    //开启平移动画
    private void translateView() {
        screenWidth = DeviceUtils.getScreenWidth();
        // Slides in from the right edge over 500 ms and holds for 900 ms, where animating alpha
        // from 1 to 1 changes nothing and only fills time. It then slides out to the left over 500
        // ms.
        ObjectAnimator inAnim = ObjectAnimator.ofFloat(this, "translationX", screenWidth, 0);
        inAnim.setDuration(500);

        ObjectAnimator showAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        showAnim.setDuration(900);


        ObjectAnimator outAnim = ObjectAnimator.ofFloat(this, "translationX", 0, -screenWidth);
        outAnim.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(inAnim, showAnim, outAnim);
        set.start();
        setVisibility(VISIBLE);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
    }

    //缩放动画
    private void scaleView() {

        AnimatorSet scaleAnimat = new AnimatorSet();

        // Each tick's digit starts at four times its size and shrinks to nothing while fading out
        // over 800 ms, so it finishes before the next 1000 ms tick.
        final ObjectAnimator scaleXItem = ObjectAnimator.ofFloat(this, "scaleX", 4f, 0f);

        final ObjectAnimator scaleYItem = ObjectAnimator.ofFloat(this, "scaleY", 4f, 0f);

        final ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);

        scaleAnimat.setDuration(800);

        scaleAnimat.playTogether(new ArrayList<Animator>() {
            {
                add(scaleXItem); // 水平方向
                add(scaleYItem); // 垂直方向
                add(alphaAnimation); // 透明度
            }
        });
        scaleAnimat.start();

    }

    public interface OnTimerCountListener{
        void onTimerDown();
    }
}
