/*
 * Draws a View onto a white-backed ARGB_8888 bitmap, stacks two bitmaps vertically, and writes a
 * bitmap as a JPEG into a screenshot folder under the app cache, returning its path. capture,
 * merge and the three-argument saveBitmap hold the logic. captureView, mergeBitmaps, save and the
 * two-argument saveBitmap only delegate to them. A long image is built by capturing each view,
 * merging the results top to bottom, then saving.
 */
package com.alvoro.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 View 画成图片、上下拼接图片、保存图片（分享长图用）。
 */
public class ScreenShotUtil {

    /** 按 View 当前的大小画成位图；没有大小时先按内容测量。 */
    public static Bitmap capture(View view) {
        if (view == null) return null;
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out reports a zero size. It is then measured with no
        // limits, which gives its content size, and laid out at the origin so draw has bounds.
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // Still zero after measuring means there is nothing to draw, and createBitmap would reject
        // a zero dimension.
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so any transparent part of the view ends up white in the
        // image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap captureView(View view) {
        return capture(view);
    }

    /** 上下拼接，宽度取两者较大值，背景白色。 */
    public static Bitmap merge(Bitmap top, Bitmap bottom) {
        // When one side is null the other bitmap itself is returned, not a new one. When both are
        // null the result is null.
        if (top == null) return bottom;
        if (bottom == null) return top;
        int width = Math.max(top.getWidth(), bottom.getWidth());
        // The width is the larger of the two and the height is the sum. For example, 720x300 on
        // top of 600x500 gives 720x800, with white to the right of the narrower image.
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        // The bottom image starts at y equal to the top image's height, directly below it.
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        return merge(top, bottom);
    }

    /** 保存为 JPEG，返回文件路径；失败时为 null。name 为空时用时间命名。 */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) return null;
        // Uses the external cache when getExternalCacheDir returns a folder, and the internal
        // cache when it returns null.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "screenshot");
        if (!dir.exists()) dir.mkdirs();
        // A given name reuses the same file on each save. A null name becomes shot_ followed by
        // the current time in milliseconds. The .jpg suffix is always added.
        File file = new File(dir, (name == null ? "shot_" + System.currentTimeMillis() : name) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100. try-with-resources closes the stream on both success and
            // IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, null);
    }

    public static String save(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, null);
    }
}
