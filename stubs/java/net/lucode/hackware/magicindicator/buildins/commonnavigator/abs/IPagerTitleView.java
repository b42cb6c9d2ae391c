// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not served by any registry): one tab title reacting to selection and scrolling.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * 页签标题。
 */
public interface IPagerTitleView {
    /** 被选中。 */
    void onSelected(int index, int totalCount);

    /** 取消选中。 */
    void onDeselected(int index, int totalCount);

    /** 滑离，leavePercent 从 0 到 1。 */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** 滑入，enterPercent 从 0 到 1。 */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
