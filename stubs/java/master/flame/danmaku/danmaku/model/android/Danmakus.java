// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku, not served by any registry): danmakus kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 按比较器排序的弹幕集合。
 */
public class Danmakus implements IDanmakus {
    private final TreeSet<BaseDanmaku> mItems;
    private final boolean mDuplicateMergingEnabled;

    /** sortType 0 为按时间排序。 */
    public Danmakus(int sortType, boolean duplicateMergingEnabled, Comparator<BaseDanmaku> comparator) {
        mItems = new TreeSet<BaseDanmaku>(comparator);
        mDuplicateMergingEnabled = duplicateMergingEnabled;
    }

    @Override
    public synchronized boolean addItem(BaseDanmaku item) {
        if (mDuplicateMergingEnabled) {
            for (BaseDanmaku existing : mItems) {
                if (existing.text != null && item.text != null && existing.text.toString().equals(item.text.toString())) {
                    return false;
                }
            }
        }
        return mItems.add(item);
    }

    @Override
    public synchronized boolean removeItem(BaseDanmaku item) {
        return mItems.remove(item);
    }

    @Override
    public synchronized Collection<BaseDanmaku> getCollection() {
        // This stub returns a copy, so callers such as DanmakuView.release may remove items while
        // they iterate. DanmakuFlameMaster's Danmakus returns its live collection.
        return new TreeSet<BaseDanmaku>(mItems);
    }
}
