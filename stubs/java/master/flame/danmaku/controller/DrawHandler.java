// Stand-in for DanmakuFlameMaster's DrawHandler (master.flame.danmaku, not served by any registry): holds the danmaku view's callback type.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * 弹幕绘制的回调类型。
 */
public class DrawHandler {

    /** 弹幕视图的事件，都在主线程调用 */
    public interface Callback {
        /** 准备完成，可以 start。 */
        void prepared();

        /** 每帧更新时钟。 */
        void updateTimer(DanmakuTimer timer);

        /** 一条弹幕第一次显示。 */
        void danmakuShown(BaseDanmaku danmaku);

        /** 全部弹幕都已显示完。 */
        void drawingFinished();
    }
}
