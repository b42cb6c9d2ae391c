/*
 * SDK init, enable and disable methods all have empty bodies, so calls do nothing.
 */
package com.ralvador.news.startup;

public class SdkInit {
    private static boolean enabled = false;

    public static void init(android.app.Application app) {
    }

    public static void enable() { }
    public static void disable() { }
}
