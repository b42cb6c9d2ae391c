package com.ralvador.news.lib.messenger;

/**
 * 视频压缩的进度和结果，在主线程回调。
 */
public interface CompressListener {

    void compressStart();

    /** 已处理 currentLength 字节，共 countLength 字节。 */
    void compressProgress(long countLength, long currentLength);

    /** 压缩后的文件路径。 */
    void compressSuccess(String path);

    void compressError(String msg);
}
