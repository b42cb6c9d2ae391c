/*
 * Sends one REQUEST_NOTIFY intent to AppService through startService and returns at once, without
 * waiting for the count.
 */
package com.galvodor.news.helper;

import android.content.Context;
import android.content.Intent;

import com.ralvador.core.service.AppService;

/**
 * 让后台服务重新获取未读提醒数（主界面角标据此刷新）。
 */
public class FeedRefresher {

    public static void refresh(Context context) {
        Intent intent = new Intent(context, AppService.class);
        intent.setAction("REQUEST_NOTIFY");
        context.startService(intent);
    }
}
