package com.ralvador.news.util.bitmap;

import java.io.File;

/**
 * 图片下载到本地结束；失败时 file 为 null，e 为原因。
 */
public interface OnFetchCallback {

    void onFinish(boolean success, File file, Exception e);
}
