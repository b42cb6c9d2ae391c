/*
 * Takes the payment parameters an H5 page sends back, launches the matching payment through
 * PayLauncher, and afterwards reloads the payment's result_url in the web view. handlePayResult
 * parses and stores the PayModel, and for some payment kinds it sets payCompleted so the next
 * onResume reloads the result page once. Payment events from EventBus also trigger the reload, so
 * registerEvents must have been called.
 */
package com.ralvador.news.web.handler;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvador.core.pay.PayLauncher;
import com.ralvador.core.pay.PayProgressActivity;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.web.WebViewController;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.football.core.R;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * description：处理H5调起支付返回的支付参数等
 */

public class PayResultHandler {

    private boolean payCompleted;
    private PayModel payModel;

    private BaseDqdActivity activity;
    private WebViewController webView;

    public PayResultHandler(BaseDqdActivity activity, WebViewController webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void registerEvents(){
        EventBus.getDefault().register(this);
    }

    public void unregisterEvents(){
        EventBus.getDefault().unregister(this);
    }

    public void onResume(){
        if (payCompleted) {
            refreshAfterPay();
            payCompleted = false;
        }
    }

    private void refreshAfterPay() {
        loadPayResult();
    }

    private void loadPayResult() {
        if (webView != null && payModel != null && !TextUtils.isEmpty(payModel.result_url)) {
            Map<String, String> header = activity.getHeader();
            header.put("Origin", AppGlobals.ApiUrls.bkbApiHost);
            header.put("lang", Lang.getString(R.string.lang));//语言版本区分
            webView.loadUrl(payModel.result_url, header);
        }
    }

    /**
     * A string that is empty, fails to parse, throws, or has none of the four ret_ fields ends at
     * the parse-failed prompt below. Only the launch path returns early.
     */
    public void handlePayResult(final String payResult) {
        Logger2.log("pay", "payModey---" + payResult);
        try {
            payCompleted = false;
            if (!TextUtils.isEmpty(payResult)) {
                payModel = PayModel.parse(payResult);
                if (payModel != null && (payModel.ret_weixin != null || !TextUtils.isEmpty(payModel.ret_alipay) || !TextUtils.isEmpty(payModel.ret_suning) || payModel.ret_other != null)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // If the activity is already finishing, the launch is skipped and
                            // payCompleted stays false.
                            if (activity.isFinishing())
                                return;
                            PayLauncher launcher = new PayLauncher();

                            if (payModel.ret_other != null) {
                                launcher.startPay(activity, payModel, false, 1);
                            } else {
                                // Picks the last startPay argument: 1 when ret_other is present or
                                // pay_plat is "2" or "4", otherwise 0. For example, pay_plat "3"
                                // with no ret_other gives 0.
                                int defaultNum = "2".equals(payModel.getPay_plat()) || "4".equals(payModel.getPay_plat()) ? 1 : 0;
                                launcher.startPay(activity, payModel, false, defaultNum);
                            }

                            // 这些支付方式在返回页面时需要刷新支付结果
                            if (payModel.ret_weixin != null
                                    || "bfb".equals(payModel.type) && payModel.ret_other != null && payModel.ret_other.type == 0
                                    || "xy".equals(payModel.type) && payModel.ret_other != null && payModel.ret_other.type == 0
                                    || "8".equals(payModel.pay_plat)) {
                                // && binds tighter than ||, so each line of the condition is a
                                // separate case. For example, type "bfb" with ret_other.type 0
                                // sets the flag, but type "bfb" with ret_other.type 1 does not
                                // unless another line matches.
                                payCompleted = true;
                            }

                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PromptUtils.showPromptResource(Lang.getString(R.string.pay_error_parse_failed));
            }
        });
    }

    /**
     * 微信支付等支付结果的回调通知
     */
    public void onEvent(final PayLauncher.PayResultEvent result) {
        // Clearing the flag before loading stops the next onResume from loading the result page
        // again.
        payCompleted = false;
        loadPayResult();
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Unlike
     * onEvent, it leaves payCompleted unchanged.
     */
    public void onEventMainThread(final PayProgressActivity.PayProgressEvent result) {
        loadPayResult();
    }

}
