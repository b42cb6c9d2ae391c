// Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku, not served by any registry): the danmaku clock.
package master.flame.danmaku.danmaku.model;

/**
 * 弹幕时钟。
 */
public class DanmakuTimer {
    /** 当前时间 (ms) */
    public long currMillisecond;
}
