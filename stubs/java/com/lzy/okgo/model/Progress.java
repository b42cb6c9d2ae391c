// Stand-in for OkGo's Progress (com.lzy.okgo, not served by any registry): how much of a download has arrived.
package com.lzy.okgo.model;

/**
 * 下载进度。
 */
public class Progress {
    /** 已下载字节数 */
    public long currentSize;
    /** 总字节数，未知时为 -1 */
    public long totalSize;
    /** 完成比例，0 到 1 */
    public float fraction;
}
