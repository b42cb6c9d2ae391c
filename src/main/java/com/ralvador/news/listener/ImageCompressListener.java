/*
 * Receives image compression events: start, progress as an image count, and the result list, null
 * on failure.
 */
package com.ralvador.news.listener;

import java.io.File;
import java.util.List;

/**
 * 图片压缩的进度与结果。
 */
public interface ImageCompressListener {

    void ImageCompressStart();

    /** 已压缩的张数。 */
    void ImageCompressProgress(int progress);

    /** 压缩后的文件；失败时为 null。 */
    void ImageCompressResult(List<File> files);
}
