/*
 * Hides the soft keyboard for the activity's focused view before a swipe finishes the page.
 * Nothing happens when no view has focus or the input method service is unavailable.
 */
package com.ralvador.library.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 滑动关闭页面前的准备：先收起输入法。
 */
public class SwipeBackUtils {

    public static void prepareFinish(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
