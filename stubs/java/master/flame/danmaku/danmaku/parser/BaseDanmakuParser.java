// Stand-in for DanmakuFlameMaster's BaseDanmakuParser (master.flame.danmaku, not served by any registry): supplies the initial danmakus.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * 提供初始弹幕集合。
 */
public abstract class BaseDanmakuParser {
    private IDanmakus mDanmakus;

    /** 解析出弹幕集合。 */
    protected abstract IDanmakus parse();

    /** 解析结果，只解析一次。 */
    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
