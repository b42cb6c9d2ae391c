// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served by any registry): the mark under the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * 当前页签下的指示标记。
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** 各页签的位置，布局后提供。 */
    void onPositionDataProvide(List<PositionData> dataList);
}
