package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

/**
 * Stand-in for the SwiftPass pay SDK's PayPlugin (the SDK is not served). No payment can be
 * made here: the order is not paid and no pay page opens.
 */
public class PayPlugin {

    /** Pays the order through the WeChat app; nothing is paid. */
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
    }

    /** Pays the order on a web page; nothing is paid. */
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
    }
}
