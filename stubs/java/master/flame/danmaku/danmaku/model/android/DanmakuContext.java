// Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku, not served by any registry): the display settings of a danmaku view.
package master.flame.danmaku.danmaku.model.android;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * 弹幕显示设置。
 */
public class DanmakuContext {
    /** 描边风格 */
    public static final int DANMAKU_STYLE_STROKEN = 2;

    /** 弹幕工厂 */
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    int mStyle;
    float mStrokeWidth;
    boolean mDuplicateMergingEnabled = true;
    float mScrollSpeedFactor = 1f;
    float mScaleTextSize = 1f;
    Map<Integer, Boolean> mPreventOverlapping = new HashMap<Integer, Boolean>();
    SimpleTextCacheStuffer mCacheStuffer = new SimpleTextCacheStuffer();
    SimpleTextCacheStuffer.Proxy mProxy;
    int mMargin;

    /** 新的默认设置。 */
    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** 风格，如 DANMAKU_STYLE_STROKEN 加描边宽度。 */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mStyle = style;
        mStrokeWidth = values != null && values.length > 0 ? values[0] : 0;
        return this;
    }

    /** 是否合并内容相同的弹幕。 */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        // Nothing in this stub reads this flag, and Danmakus gets its own merging flag through its
        // constructor. In DanmakuFlameMaster, turning the flag on merges repeated danmakus when
        // they are shown.
        mDuplicateMergingEnabled = enabled;
        return this;
    }

    /** 滚动时长系数，越大越慢。 */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    /** 文字放大系数。 */
    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    /** 按弹幕类型设置是否防止重叠。 */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPairs) {
        mPreventOverlapping = preventPairs != null ? preventPairs : new HashMap<Integer, Boolean>();
        return this;
    }

    /** 测量和绘制文字的方式。 */
    public DanmakuContext setCacheStuffer(SimpleTextCacheStuffer cacheStuffer, SimpleTextCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer != null ? cacheStuffer : new SimpleTextCacheStuffer();
        mProxy = proxy;
        return this;
    }

    /** 行间距 (px)。 */
    public DanmakuContext setDanmakuMargin(int margin) {
        mMargin = margin;
        return this;
    }

    /** 按出现时间排序的比较器。 */
    public Comparator<BaseDanmaku> getBaseComparator() {
        return new Comparator<BaseDanmaku>() {
            @Override
            public int compare(BaseDanmaku lhs, BaseDanmaku rhs) {
                int byTime = Long.compare(lhs.getTime(), rhs.getTime());
                return byTime != 0 ? byTime : Long.compare(lhs.getSequence(), rhs.getSequence());
            }
        };
    }

    public int getStyle() {
        return mStyle;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    /** 该类型的弹幕是否不许重叠。 */
    public boolean isPreventOverlapping(int type) {
        Boolean prevent = mPreventOverlapping.get(type);
        return prevent != null && prevent;
    }

    public SimpleTextCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }

    public SimpleTextCacheStuffer.Proxy getProxy() {
        return mProxy;
    }

    public int getMargin() {
        return mMargin;
    }
}
