/*
 * Runs a background thread that draws up to ten rotating copies of one bitmap falling down a
 * transparent surface along a bounce curve. surfaceCreated loads the bitmap and starts the thread.
 * run draws a frame, sleeps 30 ms and marks one random slot as falling. draw advances each falling
 * slot's rotation and progress, and retires the slot once its progress passes the surface height.
 * stop and surfaceDestroyed clear threadFlag, which the loop checks between frames.
 */
package com.galvodor.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.BounceInterpolator;

import com.galvodor.news.R;

import java.util.Random;

@Deprecated
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private int height;
    Canvas canvas;
    Paint paint;
    Bitmap football;
    Thread drawThread;

    @SuppressLint("NewApi")
    BounceInterpolator interpolator = new BounceInterpolator();

    /**
     * The five arrays are indexed by slot and hold, in order, the x position, height offset, fall
     * progress in pixels, rotation in degrees and whether the slot is falling.
     */
    private int[] xPositions = new int[]{100, 0, 200, 250, 300, 350, 400, 450, 550, 500};
    private int[] yOffsets = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int[] yProgress = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int[] rotations = new int[]{20, 23, 26, 45, 88, 99, 43, 11, 9, 0};
    private boolean[] bounceActive = new boolean[10];

    private volatile boolean threadFlag = true;

    private Random random = new Random(10);


    public MySurfaceView(Context context) {
        super(context);
        requestFocus();
        setFocusableInTouchMode(true);
        this.getHolder().addCallback(this);

        int width = getResources().getDisplayMetrics().widthPixels;
        // With a width of 1080, temp is 98 and the slots land at 148, 246 and so on up to 1030.
        // The other constructors keep the preset xPositions.
        int temp = (width - 100) / 10;
        int space = 50;
        for (int i = 0; i < xPositions.length; i++) {
            space = space + temp;
            xPositions[i] = space;
        }
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestFocus();
        setFocusableInTouchMode(true);
        this.getHolder().addCallback(this);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        requestFocus();
        setFocusableInTouchMode(true);
        this.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        paint = new Paint();
        paint.setAntiAlias(true);
        football = BitmapFactory.decodeResource(getResources(), R.drawable.tab_center_notset_normal);
        drawThread = new Thread(this);
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSPARENT);

        threadFlag = true;
        if (!drawThread.isAlive()) {
            drawThread.start();
        }
    }

    public void stop() {
        threadFlag = false;
    }

    @SuppressLint("NewApi")
    private void draw() {
        int defaultHeight = getHeight();
        float elapsedSeconds = 0;
        Matrix matrix;
        Bitmap bitmapRotated;
        int defaultWidth = football.getWidth();
        if (defaultHeight >= 0) {
            canvas = getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                for (int i = 0; i < bounceActive.length; i++) {
                    if (bounceActive[i]) {
                        height = defaultHeight - yOffsets[i];
                        matrix = new Matrix();
                        rotations[i] = rotations[i] + 10;
                        // Wraps the angle: for example, 355 + 10 = 365 becomes 5.
                        if (rotations[i] > 360) {
                            rotations[i] = rotations[i] - 360;
                        }
                        matrix.setRotate(rotations[i]);
                        bitmapRotated = Bitmap.createBitmap(football, 0, 0, football.getWidth(), football.getHeight(),
                                matrix, true);

                        // Rotation enlarges the bitmap, so extraWidth is minus half the growth. A
                        // width of 100 rotated to 141 gives (100 - 141) / 2 = -20.
                        int extraWidth = bitmapRotated.getWidth() > football.getWidth() ? (football.getWidth() - bitmapRotated.getWidth()) / 2
                                : 0;

                        yProgress[i] = yProgress[i] + 10;

                        // With a height of 800, a slot is drawn at progress 10 through 800, which
                        // is 80 frames. At 810 it is retired and reset, so run can start it again.
                        if (yProgress[i] > height) {
                            bounceActive[i] = false;
                            yProgress[i] = yOffsets[i];
                        } else {
                            // The two 10000 factors cancel, leaving progress over height, a
                            // fraction from 0 to 1 that the interpolator maps to the top position.
                            // A progress of 400 out of 800 gives 0.5.
                            elapsedSeconds = yProgress[i] * 10000f / height / 10000f;

                            int top = (int) (interpolator.getInterpolation(elapsedSeconds) * height);
                            top += extraWidth;
                            // Subtracting the bitmap width from both coordinates starts each copy
                            // above and to the left of its computed point.
                            canvas.drawBitmap(bitmapRotated, xPositions[i] + extraWidth - defaultWidth, top - defaultWidth, paint);
                        }
                    }
                }

                getHolder().unlockCanvasAndPost(canvas);
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.threadFlag = false;
        boolean retry = true;
        // join is retried after an interrupt, so this returns only once the draw thread has left
        // its loop and stopped touching the surface.
        while (retry) {
            try {
                drawThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public void run() {
        int idx;
        while (threadFlag) {
            draw();
            // Randomly start the bounce of one football that is not bouncing yet;
            // doesnt need to be super smart random

            try {
                Thread.sleep(30);
                // A slot that is already falling is left as is, so not every frame starts a new
                // copy.
                idx = random.nextInt(10);
                if (!bounceActive[idx]) {
                    bounceActive[idx] = true;
                }
            } catch (Exception e) {
            }
        }
    }

}
