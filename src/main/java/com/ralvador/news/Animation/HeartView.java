/*
 * Shows a heart image that can be tinted to any colour. createHeart draws a border bitmap, then
 * the heart bitmap centred over it with a colour filter, into a new ARGB_8888 bitmap that setColor
 * shows. The decoded source bitmaps, the Canvas and the Paint are static, so every HeartView
 * shares them; setColorAndDrawables clears a cached bitmap when the requested resource id differs
 * from this view's, and the next createHeart decodes it again.
 */
package com.ralvador.news.Animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.football.core.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

@NBSInstrumented
public class HeartView extends ImageView {

    /**
     * Shared by every call; createHeart sets a colour filter on it and clears it afterwards, so
     * each call starts with no filter.
     */
    private static final Paint sPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static final Canvas sCanvas = new Canvas();
    /**
     * Decoded lazily by createHeart and kept for all instances until setColorAndDrawables sets
     * them to null.
     */
    private static Bitmap sHeart;
    private static Bitmap sHeartBorder;

    /**
     * The resource ids this instance assumes the shared bitmaps came from; both start as the same
     * drawable.
     */
    private int mHeartResId = R.drawable.a_person;
    private int mHeartBorderResId = R.drawable.a_person;

    public HeartView(Context context) {
        super(context);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawable(int resId) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resId);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setColor(int color) {
        Bitmap bitmap = createHeart(color);
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public void setColorAndDrawables(int color, int heartResId, int heartBorderResId) {
        // The check uses this instance's ids, so a view still holding the old default clears the
        // cache even when another view already decoded the same id.
        if (heartResId != mHeartResId) {
            sHeart = null;
        }

        if (heartBorderResId != mHeartBorderResId) {
            sHeartBorder = null;
        }

        mHeartResId = heartResId;
        mHeartBorderResId = heartBorderResId;
        setColor(color);
    }

    public Bitmap createHeart(int color) {
        if (sHeart == null) {
            Resources resources = getResources();
            sHeart = NBSBitmapFactoryInstrumentation.decodeResource(resources, mHeartResId);
        }
        if (sHeartBorder == null) {
            Resources resources = getResources();
            sHeartBorder = NBSBitmapFactoryInstrumentation.decodeResource(resources, mHeartBorderResId);
        }
        Bitmap heart = sHeart;
        Bitmap heartBorder = sHeartBorder;

        // The output takes the border's size and the heart is centred in it: a 40x40 border with a
        // 30x30 heart places the heart at (5, 5).
        Bitmap bitmap = createBitmapSafely(heartBorder.getWidth(), heartBorder.getHeight());
        if (bitmap != null) {
            Canvas canvas = sCanvas;
            canvas.setBitmap(bitmap);
            Paint paint = sPaint;
            canvas.drawBitmap(heartBorder, 0, 0, paint);
            // SRC_ATOP keeps each heart pixel's alpha and replaces its colour, so only the heart's
            // shape is filled with the colour, while the border, drawn before the filter, keeps
            // its own colours.
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(heart, (heartBorder.getWidth() - heart.getWidth()) / 2.0f,
                    (heartBorder.getHeight() - heart.getHeight()) / 2.0f, paint);
            paint.setColorFilter(null);
            // Detaches the shared canvas so it stops drawing into the bitmap being returned.
            canvas.setBitmap(null);
        }
        // Null when allocation ran out of memory.
        return bitmap;
    }

    /**
     * Turns an OutOfMemoryError into a logged stack trace and a null result instead of letting it
     * propagate.
     */
    private static Bitmap createBitmapSafely(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
