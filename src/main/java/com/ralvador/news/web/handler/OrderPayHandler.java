/*
 * Handles order actions requested from a web page: cancelling an order with a reason the user
 * picks, and paying for an order through WeChat or Alipay. Cancelling checks login, takes the
 * reason list from the local cache or the mall API, shows it in a chooser, then sends the cancel
 * request and reports the result to the page and to EventBus subscribers. Paying shows a progress
 * dialog, lets the user pick a platform, asks the mall API for payment data and hands that data to
 * PayLauncher. The returned PayModel is kept so its result_url can be loaded in the web view
 * later, either from onResume after a WeChat payment or from a PayResultEvent. For that reload to
 * happen, registerEvents and onResume must be tied to the host's lifecycle.
 */
package com.ralvador.news.web.handler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley2.NetworkResponse;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.android.volley2.request.StringRequest;
import com.ralvador.config.LocalCache;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.pay.PayLauncher;
import com.ralvador.core.prompt.CommonListChooseDialog;
import com.ralvador.core.prompt.PayPlatformChooseDialog;
import com.ralvador.core.prompt.ToastManager;
import com.ralvador.event.OrderCancelEvent;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.IdNameModel;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PromptUtils;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.web.WebViewController;
import com.alvoro.core.Lang;
import com.football.core.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：订单相关的web调起
 */

public class OrderPayHandler {

    /**
     * Set only after a WeChat payment is launched. onResume then reloads the result page once and
     * clears it, and a PayResultEvent also clears it, so a later resume does not load the page
     * again.
     */
    private boolean payPending;
    /**
     * Payment data from the last successful pay request, whose result_url is the page shown after
     * payment. It stays null until a pay response arrives, and loadPayResult does nothing while it
     * is null.
     */
    private PayModel payModel;
    private boolean payStarted;

    private BaseDqdActivity activity;
    private WebViewController webView;
    private String orderNo;

    public OrderPayHandler(BaseDqdActivity activity, WebViewController webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Needed for onEvent to receive PayLauncher.PayResultEvent; pair it with unregisterEvents so
     * the bus stops holding this handler when the page goes away.
     */
    public void registerEvents(){
        EventBus.getDefault().register(this);
    }

    public void unregisterEvents(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * Call this from the host's onResume so the result page reloads when the user comes back after
     * a WeChat payment. The flag is cleared after the reload so later resumes do nothing.
     */
    public void onResume(){
        if (payPending) {
            refreshAfterPay();
            payPending = false;
        }
    }

    /**
     * 取消订单
     */
    public void cancelOrder(final String orderNo) {

        // An empty order number is ignored silently. A logged-out user is sent to the login page
        // and this call just returns, so the user has to start the cancel again.
        if (TextUtils.isEmpty(orderNo)) return;

        if(!AppUtils.isLogin(AppCore.getApplication())){
            ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
            return;
        }

        // Reasons are cached as the raw JSON of the reason response. A cache that is empty, cannot
        // be parsed, or holds an empty list falls through to a network fetch.
        IdNameModel reasonModel = null;
        try {
            String content = LocalCache.getCancelReason(AppCore.getApplication());
            if (!TextUtils.isEmpty(content)) {
                reasonModel = JSON.parseObject(content, IdNameModel.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reasonModel != null && reasonModel.getReason() != null && !reasonModel.getReason().isEmpty()) {
            showCancelReasons(reasonModel, orderNo);
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(AppCore.getApplication());
            progressDialog.show();
            // The fetched body is cached whenever it parses, even if its list is empty. In that
            // case showCancelReasons shows nothing, and the next call fetches again because the
            // cached list fails the non-empty check above.
            StringRequest gsonRequest = new StringRequest(AppGlobals.ApiUrls.mallHost + "order/cancelreason", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleReasonsResponse(response);
                }

                public void handleReasonsResponse(String response) {
                    progressDialog.cancel();
                    if (!TextUtils.isEmpty(response)) {
                        IdNameModel idNameModel = null;
                        try {
                            idNameModel = JSON.parseObject(response, IdNameModel.class);
                            LocalCache.saveCancelReason(AppCore.getApplication(), response);
                            showCancelReasons(idNameModel, orderNo);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached for an empty body or a parse failure; the successful path returns
                    // before this line.
                    ToastManager.showShort(R.string.request_fail);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.cancel();
                    // Uses the server's error message when there is one, otherwise the generic
                    // request-failed text.
                    ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                    ToastManager.showShort((errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) ? errorEntity.getMessage() : Lang.getString(R.string.request_fail));
                }
            });
            activity.addRequest(gsonRequest);
        }
    }

    /**
     * Builds a chooser over the reason strings. Picking one sends the cancel with that exact
     * string; dismissing the chooser does nothing.
     */
    private void showCancelReasons(final IdNameModel reasons, final String orderNo) {
        final List<String> reasonStrings = reasons.getReason();
        if (reasonStrings == null || reasonStrings.isEmpty()) return;
        CommonListChooseDialog listChooseDialog = new CommonListChooseDialog(activity, reasonStrings, -1) {
            @Override
            public void onItemClicked(View view, String str, int position) {
                requestCancelOrder(orderNo, reasonStrings.get(position));
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };
        listChooseDialog.show();
        listChooseDialog.setTitle(Lang.getString(R.string.order_cancle_reason));
    }

    /**
     * 选择完取消原因，请求取消
     */
    private void requestCancelOrder(final String orderNo, String reason) {
        // The reason is URL-encoded as UTF-8 and placed in the query of the order path. For
        // example, order 123 with reason "a b" gives order/123?reason=a+b.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.show();
        String reasonN = null;
        try {
            reasonN = URLEncoder.encode(reason, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String api = AppGlobals.ApiUrls.mallHost + "order/" + orderNo + "?reason=" + reasonN;
        // Sent with method code 3 and an empty body map; the response's success flag decides which
        // prompt appears.
        GsonRequest<IdNameModel> request = new GsonRequest<IdNameModel>(3, api, IdNameModel.class, activity.getHeader(), new HashMap<String, String>(), new Response.Listener<IdNameModel>() {
            @Override
            public void onResponse(IdNameModel data) {
                handleCancelResult(data);
            }

            public void handleCancelResult(IdNameModel data) {
                progressDialog.cancel();
                // A null model only closes the progress dialog and shows no prompt. On success the
                // page's cancelOrderAccess JavaScript function is called, and an OrderCancelEvent
                // carrying the order number is posted for any subscribers.
                if (data != null) {
                    if (data.isSuccess()) {
                        webView.loadUrl("javascript: cancelOrderAccess()", (Map<String, String>) null);
                        PromptUtils.showPrompt(AppCore.getApplication(), Lang.getString(R.string.order_cancle_success));
                        EventBus.getDefault().post(new OrderCancelEvent(1, orderNo));
                    } else {
                        PromptUtils.showPrompt(AppCore.getApplication(), Lang.getString(R.string.order_cancle_fail));
                    }
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        PromptUtils.showVolleyError(AppCore.getApplication(), error);
                    }
                });
        // The tag adds the current time to the class name, so each cancel request gets its own
        // tag.
        HttpTools.getInstance().add(request, getClass().getName() + System.currentTimeMillis());
    }


    /**
     * 开始支付
     *
     * @param orderNo 订单号
     */
    public void startPay(final String orderNo, final String extra) {
        // Runs its work on the UI thread so it can be called from any thread. The progress dialog
        // is shown at once. The platform chooser is posted to the main looper, so it opens on a
        // later pass of the message queue, after the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty order number only shows a prompt; no dialog or chooser is opened.
                if (TextUtils.isEmpty(orderNo)) {
                    PromptUtils.showPrompt(AppCore.getApplication(), Lang.getString(R.string.pay_order_no_empty));
                    return;
                }
                OrderPayHandler.this.orderNo = orderNo;
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.show();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        payStarted = true;
                        showPayPlatformChooser(dialog, orderNo, extra);
                    }
                });
            }
        });
    }

    /**
     * The progress dialog from startPay stays open under the chooser. Cancelling the chooser
     * cancels the dialog. Choosing a platform hands the dialog to requestPayment, which dismisses
     * it when the request ends.
     */
    private void showPayPlatformChooser(final ProgressDialog dialog, final String orderNo, final String extra) {
        PayPlatformChooseDialog dialog2 = new PayPlatformChooseDialog(activity, -1);
        dialog2.setOnPayListener(new PayPlatformChooseDialog.OnPayListener() {
            @Override
            public void onWeixinPay() {
                // Both platforms call requestPayment with no url and a gid of 1. Only the weixin
                // flag differs, and it picks the pay_type sent and whether payPending is set.
                requestPayment(dialog, true, activity, orderNo, extra, null, 1);
            }

            @Override
            public void onAliPay() {
                requestPayment(dialog, false, activity, orderNo, extra, null, 1);
            }

            @Override
            public void onPayForAnother() {

            }

            @Override
            public void onCancel() {
                dialog.cancel();
            }
        });
        dialog2.show();
    }

    /**
     * 开始支付
     */
    private void requestPayment(final ProgressDialog dialog, final boolean weixin, final Context context, String orderNo, String extra, final String url, final int gid) {
        // When PayLauncher.isWeixinAvailable(weixin) returns false, the dialog is dismissed and no
        // request is made.
        if (PayLauncher.isWeixinAvailable(weixin)) {
            if (TextUtils.isEmpty(orderNo)) {
                PromptUtils.showPrompt(context, context.getResources().getString(R.string.request_fail));
                return;
            }
            // Posts order_no and pay_type ("weixin" or "alipay") to order/<orderNo>/pay. The
            // header and param maps are passed to the constructor and set again after it.
            String api = AppGlobals.ApiUrls.mallHost + "order/" + orderNo + "/pay";
            dialog.show();
            final Map<String, String> header = activity.getHeader();
            final Map<String, String> params = new HashMap<String, String>();
            params.put("order_no", orderNo);
            params.put("pay_type", weixin ? "weixin" : "alipay");
            GsonRequest<PayModel> request = new GsonRequest<PayModel>(1, api, PayModel.class, header, params, new Response.Listener<PayModel>() {
                @Override
                public void onResponse(PayModel data) {
                    handlePayModel(data);
                }

                public void handlePayModel(PayModel data) {
                    dialog.dismiss();
                    // The model is stored before launching so loadPayResult can read its
                    // result_url later. Only WeChat sets payPending, so only WeChat payments
                    // reload the result page on the next onResume.
                    OrderPayHandler.this.payModel = data;
                    new PayLauncher().startPayWithScheme(activity, data, url, false, gid);
                    if (weixin) payPending = true;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                    String errorMessage = (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) ? errorEntity.getMessage() : context.getResources().getString(R.string.request_fail);
                    PromptUtils.showPrompt(context, errorMessage);
                }
            }, new GsonRequest.OnParseNetworkResponseListener() {
                @Override
                public Response<PayModel> onParse(NetworkResponse networkResponse) {
                    try {
                        dialog.dismiss();
                        PayModel entity = PayModel.parse((new String(networkResponse.data, com.android.volley2.toolbox.HttpHeaderParser.parseCharset(networkResponse.headers))));
                        return Response.success(entity, com.android.volley2.toolbox.HttpHeaderParser.parseCacheHeaders(networkResponse));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return Response.error(new ParseError(e));
                    }
                }
            });
            request.addHeaders(header);
            request.setParams(params);
            HttpTools.getInstance().add(request);
        } else {
            dialog.dismiss();
        }
    }
    /**
     * 支付后刷新页面
     */
    private void refreshAfterPay() {
        loadPayResult();
    }

    /**
     * Adds Origin and lang entries to the map from activity.getHeader(), then loads the stored
     * result_url with that map in the web view.
     */
    private void loadPayResult() {
        if (payModel == null || payModel.result_url == null || TextUtils.isEmpty(payModel.result_url))
            return;
        Map<String, String> header = activity.getHeader();
        header.put("Origin", AppGlobals.ApiUrls.bkbApiHost);
        header.put("lang", Lang.getString(R.string.lang));//语言版本区分
        webView.loadUrl(payModel.result_url, header);
    }

    /**
     * EventBus delivers this on the posting thread because of the onEvent name. Clearing the
     * pending flag stops the next onResume from loading the result page a second time.
     */
    public void onEvent(PayLauncher.PayResultEvent event) {
        payPending = false;
        loadPayResult();
    }

}
