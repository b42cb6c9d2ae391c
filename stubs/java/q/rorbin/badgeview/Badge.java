// Stand-in for BadgeView's Badge (q.rorbin.badgeview, not served by any registry): a badge bound to a target view.
package q.rorbin.badgeview;

/**
 * 绑定在目标视图角上的角标。
 */
public interface Badge {

    /** 文字大小，isDpValue 为 true 时按 dp/sp 计。 */
    Badge setBadgeTextSize(float size, boolean isDpValue);

    /** 相对目标右上角的偏移。 */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    /** 文字四周的留白。 */
    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    /** 隐藏角标。 */
    void hide(boolean animate);

    /** 角标数字：-1 显示圆点，0 隐藏，大于 0 显示数字。 */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();
}
