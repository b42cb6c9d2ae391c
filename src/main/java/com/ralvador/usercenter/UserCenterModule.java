/*
 * Single static setup step that passes the application context, never an Activity, to
 * AppUtils.init.
 */
package com.ralvador.usercenter;

import android.content.Context;

import com.ralvador.news.util.AppUtils;

/**
 * 用户中心模块的准备：重新读取本地登录用户。
 */
public class UserCenterModule {

    public static void init(Context context) {
        AppUtils.init(context.getApplicationContext());
    }
}
