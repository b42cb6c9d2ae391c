// Stand-in for the volley2 library's view helper (misc Utils, obfuscated as e; a Volley fork no registry serves).
package com.android.volley2.misc;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 视图工具。
 */
public class e {

    /** 设置视图背景。 */
    public static void a(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
