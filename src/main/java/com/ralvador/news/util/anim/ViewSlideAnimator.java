/*
 * Slides a view in and out vertically by animating its top margin between minus 44 dp (converted
 * by Lang.dpToPx) and zero over 400 ms. The constructor builds one show animator and one hide
 * animator up front, and both write into the same MarginLayoutParams object taken from the view at
 * that moment. The animator listeners update the showing, hiding and visible flags. show() and
 * hide() read those flags, cancel the opposite animation, and start a new one only when the view
 * is not already in the requested state.
 */
package com.ralvador.news.util.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alvoro.core.Lang;

public class ViewSlideAnimator {
    private Activity activity;
    private View view;
    private boolean showing = false; // 显示动画是否执行中
    private boolean hiding = false; // 隐藏动画是否执行中
    /**
     * Starts true, so a first show() call does nothing; the view is taken to sit at its shown
     * position, top margin zero, when this object is created.
     */
    private boolean visible = true;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public ViewSlideAnimator(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        showAnimator = createAnimator(true);
        hideAnimator = createAnimator(false);
    }

    private ValueAnimator createAnimator(boolean show) {
        int range = Lang.dpToPx(44.0F);
        ValueAnimator animator;
        // The cast throws ClassCastException unless the view already has margin-capable layout
        // params when the constructor runs; this one params instance is then changed and
        // re-applied on every frame of both animators.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (show) {
            // Show runs from -range up to 0: with range 132 px the margin moves from -132 through
            // to 0, bringing the view down into place.
            animator = ValueAnimator.ofInt(-range, 0);
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int showTopMargin = (Integer) valueAnimator.getAnimatedValue();
                    params.topMargin = showTopMargin;
                    // Re-setting the params is what makes the changed margin take effect; writing
                    // the field alone would not lay the view out again.
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    showing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showing = false;
                    visible = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Android calls onAnimationEnd right after onAnimationCancel, so a cancelled
                    // show still ends with visible set to true.
                    showing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            animator = ValueAnimator.ofInt(0, -range);
            animator.setDuration(400);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int hideTopMargin = (Integer) valueAnimator.getAnimatedValue();
                    params.topMargin = hideTopMargin;
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    hiding = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    hiding = false;
                    visible = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // As with show, the end callback follows this one, so a cancelled hide leaves
                    // visible false.
                    hiding = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        return animator;

    }

    public void show() {
        // A second show() during a running show is ignored rather than restarting it.
        if (showing) {  //动画执行中
            return;
        }
        if (hiding) {
            // Cancelling fires the hide listener's cancel and end callbacks, which clear hiding
            // and set visible to false, so the check below starts the show from -range, not from
            // the margin the hide had reached.
            hideAnimator.cancel();  //停止动画执行
        }
        // 仅在当前不可见时执行显示动画
        if (!visible) {
            showAnimator.start();
        }
    }

    public void hide() {
        if (hiding) {   //动画执行中
            return;
        }
        if (showing) {
            // Cancelling the show sets visible to true through its end callback, so the hide below
            // then starts from margin 0.
            showAnimator.cancel(); //停止动画执行
        }
        // 仅在当前可见时执行隐藏动画
        if (visible) {
            hideAnimator.start();
        }
    }
}
