/*
 * Tells which of this app's processes the code is running in, by matching process names from
 * ActivityManager against the package name. The main process has the bare package name, and the
 * push process has the package name plus ":push".
 */
package com.ralvador.news.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alvoro.core.Logger2;

import java.util.List;

/**
 * Process Utils
 */
public class ProcessUtils {
    private final static String TAG = "process-utils";

    /**
     * Requires both the current pid and the bare package name to match, so the ":push" process and
     * other named processes return false.
     */
    public static boolean isMainProcess(final Application app) {
        final ActivityManager am = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        String mainProcName = app.getPackageName();

        int myPid = android.os.Process.myPid();
        Logger2.log(TAG, "Main:" + mainProcName);
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == myPid && mainProcName.equals(info.processName)) {
                Logger2.log(TAG, info.processName);
                return true;
            }
        }

        return false;
    }

    /**
     * Has no pid check: it returns true if any running process has the bare package name, even
     * when called from another process.
     */
    public static boolean isAppProcessRunning(final Application app) {
        final ActivityManager am = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        String mainProcName = app.getPackageName();

        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (mainProcName.equals(info.processName)) {
                Logger2.log(TAG, info.processName);
                return true;
            }
        }

        return false;
    }

    public static boolean isPushProcess(final Application app) {
        final ActivityManager am = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // The process name with the ":push" suffix is compared together with the current pid, as
        // in isMainProcess.
        String mainProcName = app.getPackageName() + ":push";

        int myPid = android.os.Process.myPid();
        Logger2.log(TAG, "Push:" + mainProcName);
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == myPid && mainProcName.equals(info.processName)) {
                Logger2.log(TAG, info.processName);
                return true;
            }
        }

        return false;
    }
}
