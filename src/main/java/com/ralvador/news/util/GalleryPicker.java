/*
 * Builds a gallery pick Intent and records the directory and timestamped file name the chosen
 * image should be copied to; getFilePath is null until createPickIntent has run.
 */
package com.ralvador.news.util;

import android.content.Intent;

import java.io.File;

/**
 * 从相册选一张图：记下选中的图要复制到的本地文件。
 */
public class GalleryPicker {

    private String mDir;
    private String mName;

    /** 返回打开相册的 Intent；选中的图随后复制到 dir 下的新文件。 */
    public Intent createPickIntent(String dir, String mimeType) {
        mDir = dir;
        // The millisecond timestamp gives each pick its own avatar_<millis>.jpg name.
        mName = "avatar_" + System.currentTimeMillis() + ".jpg";
        // The directory is created up front, and the mkdirs result is ignored.
        new File(dir).mkdirs();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(mimeType);
        return intent;
    }

    public String getName() {
        return mName;
    }

    public String getFilePath() {
        return mDir == null ? null : new File(mDir, mName).getAbsolutePath();
    }
}
