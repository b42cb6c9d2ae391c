// Stand-in for Luban's OnCompressListener (top.zibin.luban, not served by any registry): per-file compression callbacks on the main thread.
package top.zibin.luban;

import java.io.File;

/**
 * 每个文件压缩的回调，在主线程调用。
 */
public interface OnCompressListener {
    /** 开始压缩一个文件。 */
    void onStart();

    /** 压缩完成，file 为结果文件（不压缩时为原文件）。 */
    void onSuccess(File file);

    /** 压缩失败。 */
    void onError(Throwable e);
}
