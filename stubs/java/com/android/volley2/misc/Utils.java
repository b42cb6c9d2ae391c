// Stand-in for the volley2 library's view helper (misc Utils; a Volley fork no registry serves).
package com.android.volley2.misc;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 视图工具。
 */
public class Utils {

    /** 设置视图背景。 */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
