package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served). No payment can be made here:
 * every order comes back unpaid, in the SDK's result format.
 */
public class PayTask {

    /** The result of an order that was not paid (status 4000: payment failed). */
    private static final String RESULT_UNPAID = "resultStatus={4000};memo={支付宝客户端未安装};result={}";

    /** The answer every order gets: unpaid; only test code sets another one (by reflection). */
    private static String sResult = RESULT_UNPAID;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** Pays the order; answers that it was not paid. */
    public String pay(String orderInfo, boolean showLoading) {
        return sResult;
    }
}
