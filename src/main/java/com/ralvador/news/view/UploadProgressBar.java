/*
 * Draws a circular progress ring sized to the smaller side of the view: a full grey circle, a red
 * arc sweeping clockwise from twelve o'clock in proportion to progress / maxProgress, and the
 * progress followed by "%" in the centre. setProgress redraws through invalidate on the UI thread,
 * and setProgressNotInUiThread uses postInvalidate so it can be called from other threads.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class UploadProgressBar extends View {
    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * The ring's sweep is scaled by this value, but the text always shows the raw progress
     * followed by "%".
     */
    private int maxProgress = 100; // 进度条的最大值
    private int progress = 30; // 当前值
    private int progressStrokeWidth = 10; // 进度圆环的宽度

    /**
     * Reused on every onDraw instead of being allocated per frame.
     */
    RectF oval = new RectF();
    Paint paint = new Paint();
    public UploadProgressBar(Context context) {
        super(context);
    }

    public UploadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // 圆环的直径需当 长边和边相等时，
        int diameter = height;
        if (width != height) { // 当长边和边不相等
            diameter = Math.min(width, height); // 取小值
        }
        paint.setAntiAlias(true); // 消除锯齿

        //画进度满的圆圈
        paint.setColor(Color.parseColor("#ededed")); // 需要取色
        canvas.drawColor(Color.TRANSPARENT); // 填充底色
        paint.setStrokeWidth(progressStrokeWidth);

        paint.setStyle(Paint.Style.STROKE);
        // The oval is inset by half the stroke so the stroke stays inside the view; a 100 px view
        // with a 10 px stroke gives bounds from 5 to 95.
        oval.left = progressStrokeWidth/2; // 左上角x
        oval.top = progressStrokeWidth/2; // 左上角y
        oval.right = diameter-progressStrokeWidth/2; // 右下角x
        oval.bottom = diameter-progressStrokeWidth/2; // 右下角y
        canvas.drawArc(oval, -90, 360, false, paint); // 绘制进度条背景圆圈
        paint.setColor(Color.parseColor("#e34536")); // 设置橘色
        //画当前进度
        canvas.drawArc(oval, -90, ((float) progress / maxProgress) * 360, false, paint); // 从进度开始处，绘制进度
        //----------------------进度文字-----------
        paint.setStrokeWidth(1);
        String progressTxt;
        progressTxt = progress+"%";
        int pTxtWidth = diameter/4;
        paint.setTextSize(34);
        paint.setColor(Color.parseColor("#888888")); // 设置进度文字颜色
        int textWidth = (int) paint.measureText(progressTxt, 0, progressTxt.length());
        paint.setStyle(Paint.Style.FILL);
        // The text is centred horizontally; its baseline sits at diameter / 2 + diameter / 8 - 8,
        // which is 117 for a diameter of 200.
        canvas.drawText(progressTxt, diameter / 2 - textWidth / 2+3, diameter/2+pTxtWidth/2 - 8, paint);//画进度文字
        //----------------------进度文字-----------
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
