/*
 * Singleton facade over paying: the callback and pay model accessors read and write the shared
 * PayStateHolder instance rather than fields of their own, so whatever is stored there is seen by
 * every caller, and pay hands the request to the inherited startPay.
 */
package com.ralvador.core.pay;

import android.app.Activity;

import com.ralvador.core.AppCore;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.AppUtils;

/**
 * 支付入口：发起支付交给 {@link PayLauncher}，当前支付的回调和订单保存在 {@link PayStateHolder}。
 */
public class PayManager extends PayLauncher {

    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public PayUtils.OnPayCallback getPayCallback() {
        return PayStateHolder.getInstance().getCallback();
    }

    public void setPayCallback(PayUtils.OnPayCallback callback) {
        PayStateHolder.getInstance().setCallback(callback);
    }

    public PayModel getPayModel() {
        return PayStateHolder.getInstance().getPayModel();
    }

    /** 微信支付要求安装了微信；其他支付方式总是可以发起。 */
    public static boolean isPayAvailable(boolean isWeChat) {
        // When isWeChat is false this returns true with no package lookup; when true, it returns
        // whether the named package is installed.
        return !isWeChat || AppUtils.isAppInstalled(AppCore.getApplication(), "com.tencent.mm");
    }

    /** 发起支付；awardTip 是支付成功后给用户的奖励说明。 */
    public void pay(Activity activity, PayModel payModel, String awardTip, boolean isFromConfirmOrder, int type) {
        startPay(activity, payModel, isFromConfirmOrder, type);
    }
}
