/*
 * Serves web-page image requests. takePhoto or handleAlbumResult sets mFile to a local JPEG, and
 * getBase64Data later decodes that file, scales it down to fit the requested bounds, recompresses
 * it and returns Base64. mFile is the only shared state, so the latest photo or album pick wins,
 * and getBase64Data returns null until one has produced a file.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 网页请求拍照或选图：图片存到本地文件，按网页要求的最大宽高缩小、按质量压缩后给出 Base64。
 */
public class ImagePicker {

    private final int mMaxHeight;
    private final int mMaxWidth;
    private final int mQuality;
    private File mFile;

    public ImagePicker(int maxHeight, int maxWidth, int quality) {
        mMaxHeight = maxHeight;
        mMaxWidth = maxWidth;
        // A quality outside 1..100 falls back to 80, so 0 or 150 both give 80; the max width and
        // height are kept as given, and 0 or less means no limit.
        mQuality = quality <= 0 || quality > 100 ? 80 : quality;
    }

    /** 拍照的 Intent，照片写到 dir 下。 */
    public Intent takePhoto(String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        // mFile is set before the camera runs and the file exists only once the camera app writes
        // it, which is why getBase64Data checks exists().
        mFile = new File(folder, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
        return intent;
    }

    /** 打开相册的 Intent。 */
    public Intent pickFromAlbum(String mimeType) {
        // Unlike takePhoto, this leaves mFile unchanged; the chosen image arrives later through
        // handleAlbumResult.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(mimeType);
        return intent;
    }

    /** 把相册选中的图片复制到缓存文件。 */
    public void handleAlbumResult(Activity activity, Intent data) {
        if (data == null || data.getData() == null) return;
        // Album copies go to the app cache directory, not to the directory passed to takePhoto.
        mFile = new File(activity.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(mFile)) {
            if (in == null) return;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            // A failed copy clears mFile, so getBase64Data returns null instead of reading a
            // partial file.
            mFile = null;
        }
    }

    /** 缩小、压缩后的 JPEG 的 Base64；没有图片时为 null。 */
    public String getBase64Data() {
        if (mFile == null || !mFile.exists()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
        if (bitmap == null) return null;
        // The smaller of the width and height ratios is used, so the image fits both limits and
        // keeps its aspect ratio; e.g. 4000x3000 with max 1000x1000 gives min(0.25, 0.333) = 0.25,
        // so 1000x750.
        float scale = 1f;
        if (mMaxWidth > 0 && bitmap.getWidth() > mMaxWidth) scale = Math.min(scale, (float) mMaxWidth / bitmap.getWidth());
        if (mMaxHeight > 0 && bitmap.getHeight() > mMaxHeight) scale = Math.min(scale, (float) mMaxHeight / bitmap.getHeight());
        // Images already within the limits are neither enlarged nor rescaled.
        if (scale < 1f) {
            // Math.max(1, ...) keeps each side at least one pixel when truncation would give 0;
            // e.g. a 1x5000 image with max height 1000 has scale 0.2, so its width stays 1.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, out);
        // NO_WRAP leaves out line breaks, giving a single-line string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
