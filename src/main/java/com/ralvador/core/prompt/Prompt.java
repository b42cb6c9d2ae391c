/*
 * Shows toasts through ToastManager: plain or error text goes through its instance's show with a
 * flag, and a string resource goes through its static showShort.
 */
package com.ralvador.core.prompt;

/**
 * 简单的提示：弹出一条 Toast。
 */
public class Prompt {

    /** 显示一条短提示 */
    public static void showToast(String message) {
        ToastManager.getInstance().show(message, true);
    }

    /** 显示一条出错提示，停留时间长一些 */
    public static void showErrorToast(String message) {
        ToastManager.getInstance().show(message, false);
    }

    /** 显示字符串资源 */
    public static void show(int resId) {
        ToastManager.showShort(resId);
    }
}
