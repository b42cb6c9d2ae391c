/*
 * Starts a payment for a PayModel. startPayWithScheme first records the order in preferences, in
 * the PayStateHolder singleton and in PayResultCache. It then picks one route from the model's
 * fields and hands off to the Pay library, PayProgressActivity, the Weixin SDK, the PayUtils
 * suning launcher or PayAliDialog. The suning route reports back by posting PayResultEvent on the
 * default EventBus, and the Weixin SDK route posts a WeixinPayEvent once the request is sent. The
 * static isWeixinAvailable and isAlipayInstalled checks show a prompt on the application context
 * when the app is missing.
 */
package com.ralvador.core.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ralvador.core.AppCore;
import com.ralvador.event.WeixinPayEvent;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.model.PayResultModel;
import com.ralvador.news.model.RetWeixinModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PackageUtils;
import com.ralvador.news.util.PromptUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import pay.Pay;

/**
 * 发起支付
 */
@NBSInstrumented
public class PayLauncher {

    /**
     * 订单结果事件
     */
    public static class PayResultEvent {

        /**
         * In this class it is true only when the suning callback calls onSuccess; onFail and
         * onCancel both post false.
         */
        public boolean success;
        public String orderNo;
        /**
         * Only the three-argument constructor sets this; the two-argument one used by the suning
         * callbacks leaves it null.
         */
        public PayModel payModel;

        public PayResultEvent(String orderNo, boolean success) {
            this.success = success;
            this.orderNo = orderNo;
        }

        public PayResultEvent(String orderNo, PayModel payModel, boolean success) {
            this.success = success;
            this.orderNo = orderNo;
            this.payModel = payModel;
        }
    }

    /**
     * Used as the log tag for the handler below.
     */
    final String logTag = "";
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this launcher, so
     * PayLauncher must be created on a thread that has one. It logs msg.obj at info level for what
     * 0 and -1 and drops any other code.
     */
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.i(logTag, "" + msg.obj);
                    break;
                case -1:
                    Log.i(logTag, "" + msg.obj);
                    break;
            }
        }
    };

    /**
     * 开始支付
     */
    public void startPay(final Activity activity, final PayModel payModel, boolean isFromConfirmOrder, int type) {
        // Passes a null scheme, so no scheme key is cached and PayProgressActivity and
        // PayAliDialog receive null.
        startPayWithScheme(activity, payModel, null, isFromConfirmOrder, type);
    }

    /**
     * A null payModel only shows the request_fail prompt. Any exception thrown while caching or
     * launching is caught and shows the same prompt, so cache entries written before the failure
     * remain.
     */
    public void startPayWithScheme(final Activity activity, final PayModel payModel, String scheme, boolean isFromConfirmOrder, int type) {
        if (payModel != null) {
            Logger2.log("pay", (Object) AppUtils.toJsonString(payModel));
            try {
                JSONObject object = new JSONObject();
                // A type of 0 is cached as "native"; any other type stores an empty string.
                object.put("type", type == 0 ? "native" : "");
                object.put("orderNo", payModel.order_no);
                // The scheme key is added only for a non-empty scheme, so startPay never writes
                // it.
                if (!TextUtils.isEmpty(scheme)) {
                    object.put("scheme", scheme);
                }
                // The cached JSON holds type, orderNo and, when present, scheme.
                AppSharePreferences.setPayCache(activity, object.toString());
                // Overwrites any earlier pending model in the shared holder, so only the latest
                // payment is tracked.
                PayStateHolder.getInstance().setPayModel(payModel);

                PayResultModel payResultModel = new PayResultModel();
                payResultModel.price = payModel.price;
                payResultModel.order_no = payModel.order_no;
                payResultModel.isFromConfirmOrder = isFromConfirmOrder;
                // This is saved before any route is chosen, so it is written even when no route
                // applies or the launch later throws.
                PayResultCache.save(activity, payResultModel);

                // The branches are tried in this order: other-route model, empty-type model,
                // suning, Weixin SDK, then the Alipay dialog. At most one of them launches
                // anything.
                if (isOtherPayModel(payModel)) {
                    if (payModel.ret_other != null) {
                        // A pay_plat other than "8" is dispatched by ret_other.type. A pay_plat of
                        // "8" sends the JSON to Pay.startPay on a new thread instead.
                        if (!"8".equals(payModel.pay_plat)) {
                            // Type 6 opens PayProgressActivity only when the Alipay app is
                            // installed. Types 0 and 1 need the Weixin app. Any other type
                            // launches nothing.
                            if (payModel.ret_other.type == 6) {
                                if (isAlipayInstalled()) {
                                    activity.startActivity(PayProgressActivity.getIntent(activity, payModel.ret_other, payModel.order_no, scheme));
                                }
                            } else if (payModel.ret_other.type == 0 || payModel.ret_other.type == 1) {
                                if (isWeixinAvailable(true)) {
                                    Pay.startPay(activity, new Gson().toJson(payModel.ret_other));
                                }
                            }
                        } else {
                            // The JSON is built on the calling thread before the worker starts, so
                            // the worker reads only this string and the activity.
                            final String payJson = new Gson().toJson(payModel.ret_other);
                            if (isWeixinAvailable(true)) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Pay.startPay(activity, payJson);
                                    }
                                }).start();
                            }
                        }
                    }
                } else if (isEmptyTypeModel(payModel)) {
                    // nothing to launch for this model
                } else if (isSuningPay(payModel)) {
                    // Each callback posts a PayResultEvent with the order number; a cancel is
                    // reported the same way as a failure.
                    PayUtils.RenbeNixLauncher.pay2(activity, payModel.ret_suning, new PayUtils.OnPayCallback() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new PayResultEvent(payModel.order_no, true));
                        }

                        @Override
                        public void onFail() {
                            EventBus.getDefault().post(new PayResultEvent(payModel.order_no, false));
                        }

                        @Override
                        public void onCancel() {
                            EventBus.getDefault().post(new PayResultEvent(payModel.order_no, false));
                        }
                    });
                } else if (payModel.ret_weixin != null) {
                    sendWeixinPayRequest(activity, payModel.ret_weixin);
                    // Posted right after sendReq returns, not when the payment completes.
                    EventBus.getDefault().post(new WeixinPayEvent());
                } else {
                    // Fallback for any model that matched no earlier branch; this branch does not
                    // check ret_alipay before passing it on.
                    PayAliDialog payAliDialog = new PayAliDialog(activity, payModel, payModel.ret_alipay, payModel.order_no, scheme, type);
                    payAliDialog.show();
                    // Reports the dialog to VdsAgent after show() has been called.
                    VdsAgent.showDialog(payAliDialog);
                }
            } catch (Exception e) {
                PromptUtils.showPrompt(activity, activity.getString(R.string.request_fail));
                e.printStackTrace();
            }
        } else {
            PromptUtils.showPrompt(activity, activity.getString(R.string.request_fail));
        }
    }

    private boolean isOtherPayModel(PayModel payModel) {
        return payModel != null && !TextUtils.isEmpty(payModel.type) && "".equals(payModel.type) && payModel.ret_other != null;
    }

    private boolean isEmptyTypeModel(PayModel payModel) {
        return payModel != null && !TextUtils.isEmpty(payModel.type) && "".equals(payModel.type) && payModel.ret_other != null;
    }

    private boolean isSuningPay(PayModel payModel) {
        // True only for type "suning" with a non-empty ret_suning string; a null model or type
        // gives false.
        return payModel != null && !TextUtils.isEmpty(payModel.type) && TextUtils.equals(payModel.type, "suning") && !TextUtils.isEmpty(payModel.ret_suning);
    }

    private void sendWeixinPayRequest(Activity activity, RetWeixinModel retModel) {
        // The API is created and registered with the configured weixinAppId, while the request's
        // appId is copied from retModel.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, PayConfig.getInstance().weixinAppId);
        wxapi.registerApp(PayConfig.getInstance().weixinAppId);
        PayReq req = new PayReq();
        req.appId = retModel.appid;
        req.partnerId = retModel.partnerid;
        req.prepayId = retModel.prepayid;
        req.nonceStr = retModel.noncestr;
        req.timeStamp = retModel.timestamp;
        // packageValue comes from getPackage(); the other request fields copy the model field by
        // field.
        req.packageValue = retModel.getPackage();
        req.extData = retModel.extData;
        req.sign = retModel.sign;
        wxapi.sendReq(req);
    }

    /**
     * With needTip false this returns true without checking anything. With true it checks for the
     * com.tencent.mm package and shows no_install_weixin when it is absent.
     */
    public static boolean isWeixinAvailable(boolean needTip) {
        if (needTip) {
            boolean result = PackageUtils.isPackageInstalled(AppCore.getApplication(), "com.tencent.mm");
            if (!result) {
                PromptUtils.showPrompt(AppCore.getApplication(), Lang.getString(R.string.no_install_weixin));
                return false;
            }
        }
        return true;
    }

    /**
     * Always checks the package and shows the has_zhifubao prompt when it is missing.
     */
    public static boolean isAlipayInstalled() {
        boolean result = PackageUtils.isPackageInstalled(AppCore.getApplication(), "com.eg.android.AlipayGphone");
        if (!result) {
            PromptUtils.showPrompt(AppCore.getApplication(), Lang.getString(R.string.has_zhifubao));
            return false;
        }
        return true;
    }
}
