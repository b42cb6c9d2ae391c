/*
 * Stores the latest order as Gson JSON in shared preferences under one fixed key, so each save
 * replaces the previous one; apply writes asynchronously.
 */
package com.ralvador.core.pay;

import android.content.Context;

import com.google.gson.Gson;
import com.ralvador.library.sp.SpHelper;
import com.ralvador.news.model.PayResultModel;

/**
 * 发起支付时记下本次订单（价格、订单号、是否来自确认订单页），支付结果页据此显示。
 */
public class PayResultCache {

    private static final String KEY = "pay_result_cache";

    public static void save(Context context, PayResultModel model) {
        SpHelper.getPreferences(context).edit().putString(KEY, new Gson().toJson(model)).apply();
    }
}
