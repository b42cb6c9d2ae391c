// Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator, not served by any registry): where one title and its text sit.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * 一个页签的位置：整个页签和其中文字的左右边界。
 */
public class PositionData {
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
