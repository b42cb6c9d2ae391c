/*
 * Builds a camera capture Intent that writes the full photo to a fixed file in a caller-given
 * directory, then loads a thumbnail file as a Bitmap and wraps its path as an upload attachment.
 * getFileName has a path only after setIntent, and getAttachment has one only after getThumbPhoto
 * has found a file.
 */
package com.ralvador.usercenter.model;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvador.news.model.AttachmentEntity;

import java.io.File;

/**
 * 拍照: 生成调用相机的 Intent, 照片存到指定目录下的固定文件名, 之后读取裁剪后的缩略图.
 */
public class TakePhoto {

    /**
     * 文件名固定, 这样界面重建后用同一目录重新创建时仍能找到刚拍的照片.
     */
    private static final String PHOTO_NAME = "take_photo.jpg";

    /**
     * 调用方 startActivityForResult 用的请求码.
     */
    private final int mRequestCode;
    private String mName = PHOTO_NAME;
    private String mFileName;
    private String mThumbPath;

    public TakePhoto(int requestCode) {
        mRequestCode = requestCode;
    }

    /**
     * 照片保存在 dir 下, 返回调用相机拍照的 Intent.
     */
    public Intent setIntent(String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // Creates missing parent folders too.
            folder.mkdirs();
        }
        mFileName = new File(folder, mName).getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera store the full picture at this path, so each shot
        // overwrites the previous one.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mFileName)));
        return intent;
    }

    /**
     * 照片的完整路径.
     */
    public String getFileName() {
        return mFileName;
    }

    /**
     * 照片的文件名(不含目录).
     */
    public String getName() {
        return mName;
    }

    /**
     * 读取 dir 下的缩略图 name, 文件不存在时返回 null.
     */
    public Bitmap getThumbPhoto(String dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        // The path is remembered only for an existing file; a missing file keeps the earlier
        // attachment path.
        mThumbPath = file.getAbsolutePath();
        // Gives null when the file cannot be decoded, though the path is still kept.
        return BitmapFactory.decodeFile(mThumbPath);
    }

    /**
     * 最近读取的缩略图作为待上传的附件; 还没有缩略图时返回 null.
     */
    public AttachmentEntity getAttachment() {
        if (mThumbPath == null) {
            return null;
        }
        AttachmentEntity entity = new AttachmentEntity();
        entity.setUrl(mThumbPath);
        return entity;
    }
}
