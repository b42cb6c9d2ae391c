/*
 * Draws a QR code into a w×h ARGB bitmap with the zxing QRCodeWriter, or returns null. The
 * three-argument form uses UTF-8, error correction level H, margin 2, and black on white.
 */
package com.ralvador.news.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtils {
    @Nullable
    public static Bitmap createQrCode(String content, int w, int h) {
        return createQrCode(content, w, h, "UTF-8", ErrorCorrectionLevel.H, 2, Color.BLACK, Color.WHITE);
    }

    @Nullable
    public static Bitmap createQrCode(String content,
                                      int w,
                                      int h,
                                      @Nullable String characterSet,
                                      @Nullable ErrorCorrectionLevel ecLevel,
                                      @Nullable int margin,
                                      @ColorInt int color_black,
                                      @ColorInt int color_white) {
        // Empty or null content and zero or negative sizes give null instead of reaching the encoder.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (w <= 0 || h <= 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            if (!TextUtils.isEmpty(characterSet)) {
                // 设置编码字符集
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }

            if (ecLevel != null) {
                // 设置错误纠正等级
                hints.put(EncodeHintType.ERROR_CORRECTION, ecLevel);
            }

            // A margin of 0 adds no hint, so zxing's own default margin applies, not a margin of
            // zero.
            if (margin != 0) {
                // 设置二维码边的空度，非负
                hints.put(EncodeHintType.MARGIN, margin);
            }

            // 生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixels = new int[w * h];
            // Pixels are row-major, index y*w+x. For example, with w=3 the point x=1, y=2 goes to
            // index 7.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        // 记录黑块信息
                        pixels[y * w + x] = color_black;
                    } else {
                        pixels[y * w + x] = color_white;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
