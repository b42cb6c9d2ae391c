/*
 * Writes bitmaps as JPEG files, creating the folder if needed, and reads image files back through
 * BitmapFactory.
 */
package com.alvoro.kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图的保存与读取。
 */
public class BitmapUtils {

    /** 以 JPEG（quality 0-100）保存到 dir/fileName。 */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName, int quality) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        // The stream closes even when compress throws. Errors from opening or closing the file
        // reach the caller.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /** 读取图片文件，失败时为 null。 */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
