package com.ralvador.core.fresco;

import android.net.Uri;

/**
 * 用 Fresco 取位图的结果。成功时 result 是 Bitmap（只在回调里有效，需要保留时自己复制）。
 */
public interface FrescoBitmapCallback {

    void onSuccess(Uri uri, Object result);

    void onFailure(Uri uri, Throwable throwable);

    void onCancel(Uri uri);
}
