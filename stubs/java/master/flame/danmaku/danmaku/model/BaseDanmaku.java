// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku, not served by any registry): one comment on the danmaku layer.
package master.flame.danmaku.danmaku.model;

/**
 * 一条弹幕。
 */
public class BaseDanmaku {
    /** 文字 */
    public CharSequence text;
    /** 缓存对象（如排好版的文字），由 cache stuffer 管理 */
    public Object obj;
    /** 文字颜色 */
    public int textColor;
    /** 文字大小 (px) */
    public float textSize;
    /** 内边距 (px) */
    public int padding;
    /** 优先级，0 为普通 */
    public int priority;
    /** 绘制宽度，由 measure 设置 */
    public float paintWidth;
    /** 绘制高度，由 measure 设置 */
    public float paintHeight;
    /** 是否为直播中即时发出的弹幕 */
    public boolean isLive;
    /** 全局标志 */
    public GlobalFlagValues flags;
    /** 请求标志：1 需回收缓存，2 需重新测量 */
    public int requestFlags;

    private static final java.util.concurrent.atomic.AtomicLong SEQUENCE = new java.util.concurrent.atomic.AtomicLong();

    /** 创建顺序，出现时间相同时按它排序 */
    final long mSequence = SEQUENCE.incrementAndGet();
    /** 弹幕类型，如 1 为从右向左滚动 */
    final int mType;
    /** 出现时间 (ms) */
    long mTime;
    /** 所在行，-1 表示未分配 */
    int mLine = -1;
    /** 是否已显示过 */
    boolean mShown;

    public BaseDanmaku(int type) {
        mType = type;
    }

    /** 设置出现时间 (ms)。 */
    public void setTime(long time) {
        mTime = time;
    }

    public int getType() {
        return mType;
    }

    public long getSequence() {
        return mSequence;
    }

    public long getTime() {
        return mTime;
    }

    public int getLine() {
        return mLine;
    }

    public void setLine(int line) {
        mLine = line;
    }

    public boolean isShown() {
        return mShown;
    }

    public void setShown(boolean shown) {
        mShown = shown;
    }
}
