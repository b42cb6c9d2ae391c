/*
 * Hooks for app creation, activity create and pause, and touch events; every body is empty, so
 * calls have no effect.
 */
package com.ralvador.news.startup;

public class LifecycleHooks {
    public static void onAppCreate(android.app.Application app) { }
    public static void onActivityCreate(android.app.Activity activity) { }
    public static void onActivityPause(android.app.Activity activity) { }
    public static void onActivityTouch(android.app.Activity activity, android.view.MotionEvent ev) { }
}
