package com.ralvador.news.util.bitmap;

import android.graphics.Bitmap;

/**
 * 图片处理结束；失败时 bitmap 为 null，e 为原因。
 */
public interface OnImageHandleCallback {

    void onFinish(boolean success, Bitmap bitmap, Exception e);
}
