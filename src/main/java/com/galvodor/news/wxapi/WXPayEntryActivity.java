/*
 * Receives WeChat pay results through the SDK's IWXAPI and routes each one before finishing. If
 * PayManager holds a one-shot callback, the callback is cleared and then told success, cancel or
 * failure. Otherwise the user sees a toast, and the stored pay info from PreferenceHelper decides
 * the next step. An H5 order with a scheme opens that scheme on success; an H5 order otherwise
 * gets a PayCompleteEvent on EventBus. Non-H5 results open PayResultActivity on success or the
 * order list on failure.
 */
package com.galvodor.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvador.core.pay.PayEvent;
import com.ralvador.core.pay.PayManager;
import com.ralvador.core.pay.PayResultActivity;
import com.ralvador.core.pay.PayUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceHelper;
import com.ralvador.news.util.ToastUtils;
import com.alvoro.core.Logger;
import com.galvodor.news.MainActivity;
import com.galvodor.news.R;
import com.galvodor.news.WebActivity;
import com.galvodor.news.jump.ActivityJumper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The SDK parses the launching intent and calls back into onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest pay result rather
        // than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        PayUtils.OnPayCallback onPayCallback = PayManager.getInstance().getPayCallback();
        if (onPayCallback != null) {
            // The callback is cleared before it is invoked, so each registered callback receives
            // at most one result.
            PayManager.getInstance().setPayCallback((PayUtils.OnPayCallback) null);
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                onPayCallback.onSuccess();
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                onPayCallback.onCancel();
            } else {
                Logger.print("paywx", "微信支付失败：" + AppUtils.formatResp(baseResp));
                onPayCallback.onFail();
            }
        } else {
            String prompt;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // A user cancel shows the same failure message as any other non-OK code.
                    prompt = getString(R.string.order_pay_fail);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    prompt = getString(R.string.order_pay_success);
                    break;
                default:
                    prompt = getString(R.string.order_pay_fail);
                    break;
            }
            ToastUtils.show(getApplicationContext(), prompt);

            String orderNo = null, schema = null;
            boolean scanCodePay = false;
            if (baseResp instanceof PayResp) {
                // Stored pay info is consulted only for PayResp responses; other response types go
                // straight to the success or order-list fallback.
                String payInfo = PreferenceHelper.getPayInfo(this);
                if (!TextUtils.isEmpty(payInfo)) {
                    try {
                        JSONObject payObj = JSON.parseObject(payInfo);
                        // Example: stored JSON with type "H5", a non-empty orderNo and a scheme
                        // sets scanCodePay, keeps the orderNo and reads the scheme; any other type
                        // leaves scanCodePay false.
                        if (payObj != null && payObj.containsKey("type") && "H5".equals(payObj.getString("type"))) {
                            if (payObj.containsKey("orderNo") && !TextUtils.isEmpty(payObj.getString("orderNo"))) {
                                scanCodePay = true;
                                orderNo = payObj.getString("orderNo");
                                if (payObj.containsKey("scheme")) {
                                    schema = payObj.getString("scheme");
                                }
                            }
                        }

                    } catch (Exception e) {
                        // A parse error is only printed, leaving scanCodePay false, so the
                        // response takes the non-H5 branch below.
                        e.printStackTrace();
                    }

                }

            }
            if (scanCodePay && !TextUtils.isEmpty(orderNo)) {
                // errCode 0 is ERR_OK; a scheme is followed only on success, and failures or a
                // missing scheme fall through to the event post.
                if (!TextUtils.isEmpty(schema) && baseResp.errCode == 0) {
                    // Values starting with "http" open in the in-app WebActivity; anything else is
                    // resolved by ActivityJumper, and a null intent means nothing is started.
                    if (schema.startsWith("http")) {
                        WebActivity.start(this, schema, null);
                    } else {
                        Intent intent = ActivityJumper.getSchemeIntent(this, schema);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                } else {
                    // The success flag is derived from errCode, so listeners get both outcomes for
                    // the order together with PayManager's current pay model.
                    PayEvent.PayCompleteEvent payCompleteEvent = new PayEvent.PayCompleteEvent(orderNo, PayManager.getInstance().getPayModel(), baseResp.errCode == 0);
                    EventBus.getDefault().post(payCompleteEvent);
                }
            } else if (baseResp.errCode == 0) {
                Intent intent = new Intent(this, PayResultActivity.class);
                intent.putExtra("success", true);
                startActivity(intent);
            } else {
                MainActivity.openOrderList(this, 1);
            }
        }


        // Runs on every path, so this SDK entry activity never stays on screen after handling a
        // result.
        finish();
    }
}
