/*
 * Checks whether the client app named in DqdConstants is installed at a minimum version, and shows
 * a toast asking for installation when it is not. Both the installed check and the version check
 * read the package manager entry for that one fixed package name. signParams builds a request
 * signature by hashing a JSON string together with a timestamp.
 */
package com.ralvador.oauth.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ralvador.lottery.sdk.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class DqdAppUtils {

    /**
     * A missing app yields version code 0, so this returns false unless the target version is 0 or
     * lower.
     */
    public static boolean isVersionSupported(Context context) {
        return DqdConstants.targetVersionCode <= getAppVersionCode(context);
    }

    /**
     * 检测客户端是否安装且版本是否满足要求，否则提示安装
     *
     * @param context 上下文
     * @return 是否已安装且版本满足要求
     */
    public static boolean checkInstalledOrPrompt(Context context) {
        if (isAppInstalled(context)) {
            // Example: with targetVersionCode 121, an installed version code of 120 falls through
            // to the toast and returns false.
            if (DqdConstants.targetVersionCode <= getAppVersionCode(context)) {
                return true;
            }
            else {
                Toast toast = Toast.makeText(context, context.getString(R.string.dqd_install), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
        else {
            Toast toast = Toast.makeText(context, context.getString(R.string.dqd_install), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
        return false;
    }

    /**
     * 通过包名判断是否安装
     *
     * @param context     上下文
     * @return 是否安装
     */
    public static boolean isAppInstalled(Context context) {
        boolean result = false;
        String packageName = DqdConstants.targetPackageName;
        final PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // The name is compared again so that a returned entry for a different package does not
            // count as installed.
            if (pi != null && pi.packageName.equals(packageName)) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            // Any failure, including a missing package, leaves the version code at 0.
            versionCode = context.getPackageManager().getPackageInfo(DqdConstants.targetPackageName, 0).versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String signParams(String json, long nowDate) {
        // The signature is the MD5 hex of the JSON, a fixed separator and the timestamp, so both
        // sides must use the same separator and timestamp.
        String sign = json + "&*@$%" + nowDate;
        return Md5Util.md5Hex(sign);
    }
}
