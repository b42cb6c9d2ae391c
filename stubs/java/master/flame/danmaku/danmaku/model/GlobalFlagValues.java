// Stand-in for DanmakuFlameMaster's GlobalFlagValues (master.flame.danmaku, not served by any registry): flags shared by the danmakus of one view.
package master.flame.danmaku.danmaku.model;

/**
 * 弹幕的全局标志。本实现的设置不会在显示中途改变，所以没有要记录的版本。
 */
public class GlobalFlagValues {
}
