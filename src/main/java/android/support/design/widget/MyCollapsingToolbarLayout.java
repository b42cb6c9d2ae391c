/*
 * Subclass of CollapsingToolbarLayout that adds no behaviour. Its three constructors pass straight
 * to the parent, so it lays out and collapses exactly like CollapsingToolbarLayout.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 资料页头部的折叠布局，同 CollapsingToolbarLayout（折叠时头部随 AppBarLayout 收起）。
 */
public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public MyCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
