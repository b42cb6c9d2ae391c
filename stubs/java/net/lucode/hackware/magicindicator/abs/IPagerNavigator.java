// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator, not served by any registry): what a MagicIndicator shows and forwards pager events to.
package net.lucode.hackware.magicindicator.abs;

/**
 * 指示器的导航内容，接收 ViewPager 的滑动事件。
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** 加入 MagicIndicator 时调用。 */
    void onAttachToMagicIndicator();
}
