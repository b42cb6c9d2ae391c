// Stand-in for MagicIndicator's ColorTransitionPagerTitleView (net.lucode.hackware.magicindicator, not served by any registry): a text tab whose colour blends while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 滑动时文字颜色在普通色和选中色之间渐变。
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(blend(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blend(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    /** 按 fraction 混合两种颜色（含透明度）。 */
    private static int blend(float fraction, int startColor, int endColor) {
        int a = (startColor >>> 24) + (int) (((endColor >>> 24) - (startColor >>> 24)) * fraction);
        int r = ((startColor >> 16) & 0xff) + (int) ((((endColor >> 16) & 0xff) - ((startColor >> 16) & 0xff)) * fraction);
        int g = ((startColor >> 8) & 0xff) + (int) ((((endColor >> 8) & 0xff) - ((startColor >> 8) & 0xff)) * fraction);
        int b = (startColor & 0xff) + (int) (((endColor & 0xff) - (startColor & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
