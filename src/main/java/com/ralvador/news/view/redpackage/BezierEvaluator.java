/*
 * Computes points along a cubic Bézier curve for PointF animations, using the animator's start and
 * end points and two control points fixed at construction.
 */
package com.ralvador.news.view.redpackage;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 三阶贝塞尔曲线估值器：起点、终点由动画给出，中间两个控制点在构造时给出
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {
    private final PointF mControl1;
    private final PointF mControl2;

    public BezierEvaluator(PointF control1, PointF control2) {
        mControl1 = control1;
        mControl2 = control2;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        PointF point = new PointF();
        // At t=0 this gives start and at t=1 end; at t=0.5 the four weights are 1/8, 3/8, 3/8 and
        // 1/8.
        point.x = u * u * u * start.x + 3 * u * u * t * mControl1.x + 3 * u * t * t * mControl2.x + t * t * t * end.x;
        point.y = u * u * u * start.y + 3 * u * u * t * mControl1.y + 3 * u * t * t * mControl2.y + t * t * t * end.y;
        return point;
    }
}
