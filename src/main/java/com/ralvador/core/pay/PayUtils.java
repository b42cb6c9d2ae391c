/*
 * Starts payments through three channels that all report to an OnPayCallback. AliPayLauncher shows
 * a PayAliDialog, which pays as soon as it is created. WeixinPayLauncher stores the callback in
 * PayStateHolder and sends a WeChat PayReq built from RetWeixinModel. RenbeNixLauncher runs the
 * renbenix PayTask on a BackgroundTask and hands the outcome to the main thread through
 * postSuccess and postFailure.
 */
package com.ralvador.core.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvador.core.task.BackgroundTask;
import com.ralvador.news.model.RetWeixinModel;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.renbenix.sdk.app.PayResultStatus;
import com.renbenix.sdk.app.PayTask;
import com.renbenix.sdk.model.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtils {

    public interface OnPayCallback {
        void onSuccess();

        void onFail();

        void onCancel();
    }

    /**
     * Posting to the main looper makes the callback run on the UI thread, whichever thread
     * reports; callback must not be null.
     */
    private static void postSuccess(final OnPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private static void postFailure(final OnPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail();
            }
        });
    }

    public static final class AliPayLauncher {
        /**
         * setCallback runs before show because show triggers onCreate, which starts the payment.
         */
        public static void show(Activity activity, String ret, String orderNo, String scheme, int type, OnPayCallback callback) {
            PayAliDialog dialog = new PayAliDialog(activity, ret, orderNo, scheme, type);
            dialog.setCallback(callback);
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }

    public static final class WeixinPayLauncher {
        public static void pay3(Activity activity, RetWeixinModel wechatModel, OnPayCallback callback) {
            final String appId = wechatModel.appid;
            // The callback is stored before sendReq because WeChat reports the outcome after this
            // method returns; sendReq only tells whether the request was dispatched.
            PayStateHolder.getInstance().setCallback(callback);
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            api.registerApp(appId);
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = wechatModel.partnerid;
            request.prepayId = wechatModel.prepayid;
            request.nonceStr = wechatModel.noncestr;
            request.timeStamp = wechatModel.timestamp;
            request.packageValue = wechatModel.getPackage();
            request.extData = wechatModel.extData;
            request.sign = wechatModel.sign;

            // A failed dispatch calls onFail directly on the calling thread.
            if (!api.sendReq(request)) {
                callback.onFail();
            }
        }
    }

    public static final class RenbeNixLauncher {
        public static void pay2(final Activity activity, final String payInfo, final OnPayCallback callback) {
            BackgroundTask.create(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background task. Only a status equal to REQ_SUCCESS_CODE's text
                    // counts as success; anything else, including null, goes to postFailure, so
                    // onCancel is never used here.
                    final PayResult payResult = new PayTask(activity).pay(payInfo, true);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, PayResultStatus.REQ_SUCCESS_CODE.getText())) {
                        PayUtils.postSuccess(callback);
                    } else {
                        PayUtils.postFailure(callback);
                    }
                }
            }).onFinish(new Runnable() {
                @Override
                public void run() {

                }
            }).start();
        }
    }

}
