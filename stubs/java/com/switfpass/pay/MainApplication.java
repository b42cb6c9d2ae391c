package com.switfpass.pay;

/**
 * Stand-in for the SwiftPass pay SDK's MainApplication constants (the SDK is not served): the
 * trade types an order is sent with.
 */
public class MainApplication {

    /** WeChat pay in the WeChat app. */
    public static final String WX_APP_TYPE = "pay.weixin.app";

    /** WeChat pay on a web page. */
    public static final String PAY_WX_WAP = "pay.weixin.wappay";

    /** Alipay on a web page (new API). */
    public static final String PAY_NEW_ZFB_WAP = "pay.alipay.wappay";
}
