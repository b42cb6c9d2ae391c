package com.ralvador.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 在图片右下角加文字水印。
 */
public class BitmapWatermarkUtils {

    public static Bitmap addWatermark(Context context, Bitmap src, String text) {
        if (src == null || text == null || text.isEmpty()) return src;
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAlpha(200);
        paint.setTextSize(Math.max(12f, result.getWidth() / 24f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float margin = DensityUtils.dip2px(context, 8);
        float x = result.getWidth() - paint.measureText(text) - margin;
        float y = result.getHeight() - margin;
        canvas.drawText(text, Math.max(margin, x), y, paint);
        return result;
    }
}
