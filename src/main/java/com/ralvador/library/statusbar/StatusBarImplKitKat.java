/*
 * Makes the status bar translucent and paints a tagged view of status-bar height in the decor
 * view. On later calls the same view is found by its tag and recoloured, not added again.
 */
package com.ralvador.library.statusbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Android 4.4（及 EMUI 5.x）：状态栏半透明，在内容顶部放一个状态栏高度的色块。
 */
class StatusBarImplKitKat implements IStatusBar {

    private static final String TAG_FAKE_STATUS_BAR = "fake_status_bar";

    @Override
    public void setStatusBarColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decor = (ViewGroup) window.getDecorView();
        // The tag lookup keeps repeated calls from stacking extra views.
        View fake = decor.findViewWithTag(TAG_FAKE_STATUS_BAR);
        if (fake == null) {
            int id = window.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Uses the system "status_bar_height" dimension; if it is not found the view is 0 px
            // tall.
            int height = id > 0 ? window.getContext().getResources().getDimensionPixelSize(id) : 0;
            fake = new View(window.getContext());
            fake.setTag(TAG_FAKE_STATUS_BAR);
            decor.addView(fake, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        fake.setBackgroundColor(color);
    }
}
