/*
 * Builds the random curved paths that floating hearts follow, and holds the settings that shape
 * them. A subclass supplies animate(), which moves a view within its parent; buildPath gives it a
 * Path of two joined cubic Bézier curves rising from the bottom of the parent.
 * AnimationConfig.fromTypedArray reads the settings from layout attributes, with fallbacks from
 * dimension resources or fixed numbers. The single Random is shared by the path and offset methods
 * of one instance.
 */
package com.ralvador.news.Animation;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.football.core.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HeartPathAnimation {

    protected final AnimationConfig config;
    private final Random random;

    public HeartPathAnimation(AnimationConfig config) {
        this.config = config;
        this.random = new Random();
    }

    public abstract void animate(View v, ViewGroup parent);

    /**
     * nextFloat is in [0, 1), so the result is uniform in [-14.3, 14.3): 0.5 gives 0.5 * 28.6 -
     * 14.3 = 0.
     */
    public float randomOffset() {
        return random.nextFloat() * (14.3f * 2) - 14.3f;
    }

    /**
     * The rise height grows with dropCount and index, so later hearts travel further. Example:
     * dropCount 2, index 0, a random 40 gives h = 30 + 0 + 40 = 70; with bezierFactor 6 the
     * control offset is 70 / 6 = 11, and the path climbs from bottom to bottom - 70 through a
     * midpoint at bottom - 35.
     */
    public Path buildPath(AtomicInteger dropCount, View parent, int index) {

        // nextInt needs a positive bound, so xRand and animLengthRand must be above 0, and
        // bezierFactor must not be 0 because it is used as a divisor.
        int xRand = random.nextInt(config.xRand);
        int xRand2 = random.nextInt(config.xRand);
        int yDistanceOffset = (config.animLength * index);
        // initY is measured up from the parent's bottom edge, so the parent must be laid out for
        // getHeight to be non-zero.
        int bottom = parent.getHeight() - config.initY;
        int h = (15 * dropCount.intValue()) + yDistanceOffset + random.nextInt(config.animLengthRand);
        int bezierOffset = h / config.bezierFactor;

        int initX = xRand + config.xPointOffset;
        int initX2 = xRand2 + config.xPointOffset;
        int top = bottom - h;
        int bottomCenterY = bottom - (h / 2);

        Path path = new Path();

        path.moveTo(config.initX, bottom);//初始位置

        path.cubicTo(config.initX, bottom - bezierOffset, initX, bottomCenterY + bezierOffset, initX, bottomCenterY);//第一个三阶贝塞尔曲线

        // Opens a new contour at the exact end point of the first curve, so the two curves meet at
        // the midpoint.
        path.moveTo(initX, bottomCenterY);//中间点

        path.cubicTo(initX, bottomCenterY - bezierOffset, initX2, top + bezierOffset, initX2, top);//第二个三阶贝塞尔曲线
        return path;
    }


    /**
     * Plain holder of pixel and timing settings; its fields are public and filled only by
     * fromTypedArray.
     */
    public static class AnimationConfig {

        public int initX;//爱心初始X位置
        public int initY;//爱心初始Y位置
        public int xRand;//爱心X轴随即范围
        public int animLengthRand;//爱心Y轴随即范围
        public int bezierFactor;//贝塞尔控制因子
        public int xPointOffset;//贝塞尔中点X轴偏移量
        public int animLength;//动画长度
        public int heightFactor;
        public int widthFactor;
        public int animDuration;//动画时长


        /**
         * Each dimension is cast to int, which drops any fraction of a pixel. initX and initY fall
         * back to the fx and fy passed in, the random ranges and length fall back to dimension
         * resources, and bezierFactor and animDuration fall back to 6 and 1000.
         */
        public static AnimationConfig fromTypedArray(TypedArray array, float fx, float fy, int bezierHalfWidth, int heightFactor, int widthFactor) {
            AnimationConfig config = new AnimationConfig();
            Resources resources = array.getResources();

            config.initX = (int) array.getDimension(R.styleable.HeartLayout_initX, fx);
            config.initY = (int) array.getDimension(R.styleable.HeartLayout_initY, fy);
            config.xRand = (int) array.getDimension(R.styleable.HeartLayout_xRand,
                    resources.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));

            config.animLength = (int) array.getDimension(R.styleable.HeartLayout_animLength,
                    resources.getDimensionPixelOffset(R.dimen.heart_anim_length));

            config.animLengthRand = (int) array.getDimension(R.styleable.HeartLayout_animLengthRand,
                    resources.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));

            config.bezierFactor = array.getInteger(R.styleable.HeartLayout_bezierFactor, 6);


            // These three values come only from the arguments, never from the attributes.
            config.xPointOffset = bezierHalfWidth;

            config.heightFactor = heightFactor;
            config.widthFactor = widthFactor;
            config.animDuration = array.getInteger(R.styleable.HeartLayout_anim_duration, 1000);
            return config;
        }
    }
}
