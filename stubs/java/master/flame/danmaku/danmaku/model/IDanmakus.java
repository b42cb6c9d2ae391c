// Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku, not served by any registry): a set of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/**
 * 弹幕集合。
 */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    /** 按时间排好的全部弹幕。 */
    Collection<BaseDanmaku> getCollection();
}
