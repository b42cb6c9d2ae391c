// Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview, not served by any registry): a badge view laid over the target view's top-right corner.
package q.rorbin.badgeview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标视图：bindTarget 把目标视图放进一个 FrameLayout，角标叠在它的右上角。
 */
public class QBadgeView extends TextView implements Badge {
    private float mOffsetX;
    private float mOffsetY;
    private int mBadgeNumber;

    public QBadgeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setVisibility(View.GONE);
    }

    /** 绑定到目标视图，返回自身。 */
    public Badge bindTarget(View targetView) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup targetParent = (ViewGroup) targetView.getParent();
        // A target with no parent is returned silently without a badge here, whereas BadgeView
        // throws an IllegalStateException.
        if (targetParent == null) {
            return this;
        }
        int index = targetParent.indexOfChild(targetView);
        ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
        targetParent.removeView(targetView);
        FrameLayout container = new FrameLayout(getContext());
        container.setId(targetView.getId());
        container.addView(targetView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        targetParent.addView(container, index, targetParams);
        applyOffset();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        setTextSize(isDpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp(offsetY) : offsetY;
        applyOffset();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        int px = (int) (isDpValue ? dp(padding) : padding);
        setPadding(px, px, px, px);
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        setShadowLayer(showShadow ? dp(1) : 0, 0, showShadow ? dp(1) : 0, 0x33000000);
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // animate is ignored and the badge simply disappears, where BadgeView plays an explosion
        // animation when animate is true.
        setBadgeNumber(0);
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        // The full number is shown at any size in this stub. BadgeView, unless exact mode is on,
        // shows 99+ for numbers above 99.
        setText(badgeNum > 0 ? String.valueOf(badgeNum) : "");
        setVisibility(badgeNum == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    private void applyOffset() {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.topMargin = (int) mOffsetY;
            lp.rightMargin = (int) mOffsetX;
            setLayoutParams(lp);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
