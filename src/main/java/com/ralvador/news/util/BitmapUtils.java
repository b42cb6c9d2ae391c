/*
 * Static helpers for images on disk: reading the EXIF orientation as degrees, rotating a bitmap by
 * those degrees, writing JPEGs into the app cache or a given path, and deriving a thumbnail path.
 * getExifRotation returns degrees in exactly the form rotateBitmap takes, so the two are used in
 * sequence. The other helpers stand alone and share no state.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 获取图片旋转角度
     */
    public static int getExifRotation(String path) {
        // Only the three pure rotations map to degrees. Flips, transposes and a missing tag (read
        // as ORIENTATION_NORMAL) give 0, and so does a file that cannot be read.
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int exif = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (exif) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 旋转Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int exif) {
        if(bitmap == null)
            return null;
        // postRotate turns about the origin, and createBitmap with this matrix shifts the result
        // back to start at (0,0). For example, a 400x300 image rotated by 90 comes out 300x400.
        Matrix m = new Matrix();
        m.postRotate(exif);
        Bitmap bm = null;
        try {
            bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            // 内存不足时返回原图
        }
        // If creating the bitmap ran out of memory, the unrotated input is returned unchanged.
        if (null == bm) {
            bm = bitmap;
        }
        // The input is recycled only when a new bitmap was made, so callers must not reuse the
        // bitmap they passed in. createBitmap can return the same object for an identity transform
        // such as 0 degrees; in that case nothing is recycled.
        if (bitmap != bm) {
            bitmap.recycle();
        }
        return bm;
    }

    /**
     * Writes a JPEG at quality 70 into the app cache directory under fileName, replacing any
     * existing file. Returns null for a null bitmap or when opening or writing the stream throws.
     */
    public static File saveBitmap(Context context, Bitmap mBitmap, String fileName) {
        File f = null;
        if (mBitmap != null) {
            f = new File(context.getCacheDir(), fileName);
            if (f.exists()) {
                f.delete();
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
                fOut.flush();
            } catch (IOException e1) {
                e1.printStackTrace();
                // 写入失败时返回 null
                return null;
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return f;
    }

    /** 缩略图的缓存路径：原图同目录下加 thumb_ 前缀。 */
    public static String getThumbPath(String path) {
        // For example, /a/b/pic.jpg gives /a/b/thumb_pic.jpg. A bare name with no parent resolves
        // against the working directory.
        File file = new File(path);
        return new File(file.getParentFile(), "thumb_" + file.getName()).getAbsolutePath();
    }

    /** 按 JPEG 80 压缩写到 path，返回压缩后的位图；失败时返回原图。 */
    public static Bitmap compress(Bitmap bitmap, String path) {
        if (bitmap == null) return null;
        // Try-with-resources closes the stream before the file is decoded back below.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return bitmap;
        }
        // Decoding the written file yields a bitmap carrying the JPEG loss. If decoding fails, the
        // original is returned; the input is never recycled here.
        Bitmap compressed = android.graphics.BitmapFactory.decodeFile(path);
        return compressed != null ? compressed : bitmap;
    }
}
