// Stand-in for DanmakuFlameMaster's Danmakus (master.flame.danmaku, not served by any registry): danmakus kept in time order.
package master.flame.danmaku.danmaku.model.android;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.d;

/**
 * 按比较器排序的弹幕集合。
 */
public class Danmakus implements IDanmakus {
    private final TreeSet<d> mItems;
    private final boolean mDuplicateMergingEnabled;

    /** sortType 0 为按时间排序。 */
    public Danmakus(int sortType, boolean duplicateMergingEnabled, Comparator<d> comparator) {
        mItems = new TreeSet<d>(comparator);
        mDuplicateMergingEnabled = duplicateMergingEnabled;
    }

    @Override
    public synchronized boolean addItem(d item) {
        if (mDuplicateMergingEnabled) {
            for (d existing : mItems) {
                if (existing.b != null && item.b != null && existing.b.toString().equals(item.b.toString())) {
                    return false;
                }
            }
        }
        return mItems.add(item);
    }

    @Override
    public synchronized boolean removeItem(d item) {
        return mItems.remove(item);
    }

    @Override
    public synchronized Collection<d> getCollection() {
        return new TreeSet<d>(mItems);
    }
}
