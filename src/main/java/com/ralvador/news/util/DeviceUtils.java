/*
 * Helpers for reading the device: its brand, screen size, free storage and notification
 * permission, plus setting the system UI flags. Most methods are static and read Build,
 * Environment or the application's window service directly, so they hold no state. The
 * push-related checks are thin aliases over the brand checks, so a change to a brand check changes
 * them too.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ralvador.core.AppCore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * 设置全屏
     */
    public static void setFullscreen(Activity context, boolean fullscreen) {
        // true sets SYSTEM_UI_FLAG_VISIBLE. false hides the navigation bar in sticky immersive
        // mode, and only in landscape; in portrait false changes nothing.
        if (fullscreen) {
            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            int orientation = context.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                context.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }


    /**
     * 判断手机是否是小米
     */
    public static boolean isXiaomi() {
        String brand = Build.BRAND;
        // The brand is lowercased before comparing, so any letter case matches. An empty or null
        // brand is always false.
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().equals("xiaomi");
    }

    /**
     * 推送走系统通道（小米的MiPush）的手机：推送由系统维持，应用不自行关闭
     */
    public static boolean keepsPushOpen() {
        // Same result as isXiaomi, under the name used by the push code.
        return isXiaomi();
    }

    /**
     * 推送开关由系统通知设置管理的手机（魅族Flyme）：不按应用内的推送设置关闭推送
     */
    public static boolean ignoresPushSetting() {
        // Same result as isMeizu, under the name used by the push settings code.
        return isMeizu();
    }

    /**
     * 判断手机是否是OPPO
     */
    public static boolean isOppo() {
        String brand = Build.BRAND;
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().equals("oppo");
    }

    public static boolean isSmartisan() {
        String smartisan = Build.BRAND;
        return !TextUtils.isEmpty(smartisan) && smartisan.equalsIgnoreCase("SMARTISAN");
    }

    public static boolean isHuawei() {
        String brand = Build.BRAND;
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().equals("huawei");

    }

    public static boolean isSamsung() {
        String brand = Build.BRAND;
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().equals("samsung");

    }

    public static boolean isMeizu() {
        String brand = Build.BRAND;
        return !TextUtils.isEmpty(brand) && brand.toLowerCase().equals("meizu");
    }

    /**
     * check the external storage
     *
     * @return the avaiable external memory size
     */
    public static long getAvailableExternalStorage() {
        // Returns -1 when external storage is not mounted. Otherwise it returns available blocks
        // times block size, in bytes.
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return -1;
        }

        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 存储空间未满
     */
    public static boolean hasEnoughStorage() {
        // The threshold is 204800 bytes. Unmounted storage (-1) also counts as enough, so only a
        // mounted card below the threshold returns false.
        long minSize = 200 * 1024;
        long storage = getAvailableExternalStorage();
        return storage < 0 || storage >= minSize;
    }

    /**
     * Returns {width, height} in pixels for the activity's default display.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        // Stays 0 if the window service is unavailable.
        int screenWidth = 0;
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppCore.getApplication().getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metric);
            screenWidth = metric.widthPixels;
        }
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        int screenHeight = 0;
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppCore.getApplication().getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metric);
            screenHeight = metric.heightPixels;
        }
        return screenHeight;
    }

    /**
     * 1: 开启 0: 关闭 2: 未知，没有提供方法，无法获取
     */
    public static int getNotificationPermissionState(Context context) {
        // Below KitKat it returns 2 (unknown).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 2;
        }

        try {
            AppOpsManager mAppOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String packageName = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            // checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection. If either lookup
            // or the invoke throws, the catch returns 2.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as on (1). Any other mode gives 0.
            return ((int) checkOpNoThrowMethod.invoke(mAppOpsManager, value, uid, packageName) == AppOpsManager.MODE_ALLOWED) ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }
}
