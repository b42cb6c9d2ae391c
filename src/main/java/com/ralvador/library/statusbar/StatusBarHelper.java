/*
 * Picks one status-bar colouring strategy when the class loads, based on the API level and on
 * whether the system build.prop carries the EMUI key, and sends colour requests through it.
 * Callers pass an Activity or Window, a colour, and whether the icons should be dark.
 * setStatusBarColor2 works out that flag itself from a luminance estimate. A request is dropped
 * when the window is fullscreen or StatusBarSkipConfig.skip is set. setTranslucentStatus toggles
 * the translucent-status flag, and when it turns the flag on it also stops the content's first
 * child from fitting system windows.
 */
package com.ralvador.library.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

@SuppressWarnings({"deprecation"})
public class StatusBarHelper {

    // Set once by the static block below, and non-null after that for the life of the class.
    static IStatusBar statusBarImpl;

    static {
        // The checks run from the newest API level down, so each device gets the newest
        // implementation it supports. EMUI devices on Lollipop skip the Lollipop implementation
        // and fall through to the KitKat one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarImpl = new StatusBarImplMarshmallow();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isEmuiDevice()) {
            statusBarImpl = new StatusBarImplLollipop();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarImpl = new StatusBarImplKitKat();
        } else {
            // Below KitKat a no-op implementation is used, so callers never need to null-check
            // statusBarImpl.
            statusBarImpl = new IStatusBar() {
                @Override
                public void setStatusBarColor(Window window, @ColorInt int color) {

                }
            };
        }
    }

    // EMUI builds declare this key in the system build.prop
    private static boolean isEmuiDevice() {
        File file = new File(Environment.getRootDirectory(), "build.prop");
        boolean result = false;
        if (file.exists()) {
            Properties properties = new Properties();
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                properties.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            result = properties.containsKey("ro.build.hw_emui_api_level");
        }
        return result;
    }


    public static void setStatusBarColor2(Activity activity, @ColorInt int statusColor) {
        // 225 sits near the top of the 0–255 scale, so only very light colours get dark icons. For
        // example, white gives (255·38 + 255·75 + 255·15) >> 7 = 255, which is above 225, so dark
        // is true.
        setStatusBarColorForActivity(activity, statusColor, calculateLuminance(statusColor) > 225);
    }

    public static int calculateLuminance(@ColorInt int color) {
        // The weights 38, 75 and 15 sum to 128, so shifting right by 7 divides by 128 and gives a
        // weighted average from 0 to 255. For example, pure red gives 255·38 >> 7 = 75.
        return (Color.red(color) * 38 + Color.green(color) * 75 + Color.blue(color) * 15) >> 7;
    }

    public static void setStatusBarColorForActivity(Activity activity, @ColorInt int statusColor, boolean dark) {
        applyStatusBarColorToWindow(activity.getWindow(), statusColor, dark);
    }

    public static void applyStatusBarColorToWindow(Window window, @ColorInt int statusColor, boolean dark) {
        int status = window.getAttributes().flags;
        // The AND result is either 0 or the flag bit, so this passes only when FLAG_FULLSCREEN is
        // clear. Fullscreen windows and the global skip switch leave both the colour and the icon
        // mode untouched.
        if ((status & WindowManager.LayoutParams.FLAG_FULLSCREEN) <= 0 && !StatusBarSkipConfig.skip) {
            statusBarImpl.setStatusBarColor(window, statusColor);
            LightStatusBarCompat.setLightStatusBar(window, dark);
        }
    }

    @TargetApi(14)
    static void setContentFitsSystemWindows(Window window, boolean fitSystemWindows) {
        // Expects a window whose decor already holds the content frame. Its first child is the
        // layout set by setContentView.
        ViewGroup content = window.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        // There is no child before setContentView, and then nothing is changed.
        if (child != null) {
            child.setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setTranslucentStatus(Window window, boolean translucent) {
        // Below KitKat the flag does not exist, so the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (translucent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Content now draws under the translucent bar. Clearing the flag later does not
                // restore fitsSystemWindows on the child.
                setContentFitsSystemWindows(window, false);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

}
