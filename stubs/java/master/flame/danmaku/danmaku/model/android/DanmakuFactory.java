// Stand-in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku, not served by any registry): creates danmakus by type.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 弹幕工厂。
 */
public class DanmakuFactory {
    /** 从右向左滚动 */
    public static final int TYPE_SCROLL_RL = 1;

    /** 创建一条弹幕；不支持的类型返回 null。 */
    public BaseDanmaku createDanmaku(int type) {
        if (type != TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type);
    }
}
