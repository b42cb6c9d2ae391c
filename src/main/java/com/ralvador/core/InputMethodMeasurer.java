/*
 * Same content resizing as InputMethodFixHelper, with start and stop as other names for attach and
 * detach.
 */
package com.ralvador.core;

import android.app.Activity;

/**
 * 输入法弹出时调整内容高度，与 {@link InputMethodFixHelper} 相同。
 */
public class InputMethodMeasurer extends InputMethodFixHelper {

    public InputMethodMeasurer(Activity activity) {
        super(activity);
    }

    public void start() {
        attach();
    }

    public void stop() {
        detach();
    }
}
