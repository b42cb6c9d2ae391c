/*
 * Connects a reader SDK running in a web page to the app's account and payment services through
 * two JavaScript bridge handlers. The user-info handler answers the page's callback with OAuth
 * user data. If the user is logged out, it first sends them to login and keeps the callback in a
 * single LoginStatusListener until a login event arrives. The recharge handler turns the page's
 * data into a settle request on the pay host, launches Alipay or WeChat with the returned
 * PayModel, and loads its result_url in the web view whatever the outcome. release must be called
 * to remove the login listener registered with UserCenter.
 */
package com.ralvador.news.web.handler;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.core.http.HttpTools;
import com.ralvador.core.pay.PayUtils;
import com.ralvador.news.IRequestTag;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.model.readersdk.ReaderAuth2Model;
import com.ralvador.news.model.readersdk.ReaderPayStartModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DqdJson;
import com.ralvador.news.web.WebViewController;
import com.ralvador.news.web.WebViewJsBridgeHelper;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;
import com.football.core.R;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * description：阅读sdk
 */

public class ReaderSdkBridge {

    private LoginStatusListener loginListener;

    private Activity activity;
    private IRequestTag requestInfo;
    private WebViewController webView;

    public ReaderSdkBridge(Activity activity, IRequestTag requestInfo, WebViewController webView) {
        this.activity = activity;
        this.webView = webView;
        this.requestInfo = requestInfo;
    }

    public void registerBridgeHandlers(WebViewJsBridgeHelper jsBridgeHelper) {
        // The handler names are the contract with the page's JavaScript. The recharge handler
        // never calls its bridge callback; it reports back only by loading the result page.
        jsBridgeHelper.registerHandler("DQDOpenSDK_userInfo", new BridgeHandler() {

            @Override
            public void handler(JSONObject data, CallBackFunction callBackFunction) {
                Logger2.log("reader", "DQDOpenSDK_userInfo:" + data);
                fetchUserInfo(callBackFunction);
            }
        });
        jsBridgeHelper.registerHandler("DQDOpenSDK_recharge", new BridgeHandler() {

            @Override
            public void handler(JSONObject data, CallBackFunction function) {
                Logger2.log("reader", "DQDOpenSDK_recharge");
                handleRecharge(data);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param callBackFunction jsBridge的回调
     */
    private void fetchUserInfo(final CallBackFunction callBackFunction) {
        // Only one login listener is ever registered. Further calls while logged out replace its
        // pending callback, so after login only the latest page request gets an answer.
        if(!AppUtils.isLogin(AppCore.getApplication())){
            Response.Listener<ReaderAuth2Model> authCallback = new Response.Listener<ReaderAuth2Model>() {
                @Override
                public void onResponse(ReaderAuth2Model data) {
                    handleAuth(data);
                }

                public void handleAuth(ReaderAuth2Model auth) {
                    callBackFunction.onCallBack(AppUtils.toJsonString(auth));
                }
            };
            if (loginListener == null) {
                loginListener = new LoginStatusListener(authCallback);
                UserCenter.getInstance().addLoginListener(loginListener);
            } else {
                loginListener.callback = authCallback;
            }
            // FLAG_ACTIVITY_NEW_TASK is added only when no activity was given, since Android
            // requires it when an activity is started from a non-activity context.
            if (activity == null) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            } else {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).navigation();
            }
        }else {
            // When already logged in, the user data is requested at once and its JSON goes
            // straight to the page's callback.
            requestUserAuth(new Response.Listener<ReaderAuth2Model>() {
                @Override
                public void onResponse(ReaderAuth2Model data) {
                    handleAuth(data);
                }

                public void handleAuth(ReaderAuth2Model auth) {
                    callBackFunction.onCallBack(AppUtils.toJsonString(auth));
                }
            });
        }
    }

    /**
     * 页面销毁时移除登录监听
     */
    public void release() {
        if (loginListener != null) {
            UserCenter.getInstance().removeLoginListener(loginListener);
            loginListener = null;
        }
    }

    private void requestUserAuth(final Response.Listener<ReaderAuth2Model> callBackFunction) {
        // Requested with method code 0 and parsed by DqdJson.ModelParser. The listener runs only
        // on success; on failure the user sees a prompt and the page's callback gets no answer.
        String api = AppGlobals.ApiUrls.lotteryHost + "/oauth2/user";

        GsonRequest<ReaderAuth2Model> request = new GsonRequest<ReaderAuth2Model>(0, api, ReaderAuth2Model.class, requestInfo.getHeader(), new HashMap<String, String>(), callBackFunction, null, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(error, Lang.getString(R.string.comment_fail));
                    }
                },
                new DqdJson.ModelParser(ReaderAuth2Model.class));
        HttpTools.getInstance().add(request, requestInfo.getRequestTag());
    }

    /**
     * 充值数据向服务器确认支付
     * @param payData 充值信息
     * @param listener 充值的回调
     */
    private void requestSettle(ReaderPayStartModel payData, final Response.Listener<PayModel> listener) {
        String api = AppGlobals.ApiUrls.payHost + "game/settle";
        // The openid header is added to the map from requestInfo.getHeader(). The fields are
        // appended to the query string in this fixed order, and the params map stays empty. For
        // example, app_id a and price 6 give
        // ...?app_id=a&app_secret=...&pay_type=...&price=6&out_order_no=...
        Map<String, String> header = requestInfo.getHeader();
        header.put("openid", payData.open_id);
        Map<String, String> params = new HashMap<>();
        api += "?app_id=" + payData.app_id;
        api += "&app_secret=" + payData.app_secret;
        api += "&pay_type=" + payData.pay_type;
        api += "&price=" + payData.price;
        api += "&out_order_no=" + payData.out_order_no;
        GsonRequest<PayModel> request = new GsonRequest<PayModel>(0, api, PayModel.class, header, params, listener, null, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(error, Lang.getString(R.string.request_fail));
                    }
                },
                new DqdJson.ModelParser(PayModel.class));
        HttpTools.getInstance().add(request, requestInfo.getRequestTag());
    }

    private void handleRecharge(final JSONObject data) {
        try {
            // The bridge JSON is mapped onto ReaderPayStartModel, and a null result ends here
            // without telling the page. Any exception while parsing or setting up the request is
            // caught and only printed.
            final ReaderPayStartModel payData = AppUtils.parseObject(data.toString(), ReaderPayStartModel.class);
            if (payData == null) return;
            requestSettle(payData, new Response.Listener<PayModel>() {
                @Override
                public void onResponse(PayModel data) {
                    handlePayModel(data);
                }

                public void handlePayModel(final PayModel model) {
                    // Success, failure and cancel all do the same thing: load result_url so the
                    // page itself shows the outcome. Nothing is loaded when the web view is null.
                    PayUtils.OnPayCallback callback = new PayUtils.OnPayCallback() {
                        @Override
                        public void onSuccess() {
                            if (webView != null) {
                                webView.loadUrl(model.result_url, null);
                            }
                        }

                        @Override
                        public void onFail() {
                            if (webView != null) {
                                webView.loadUrl(model.result_url, null);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (webView != null) {
                                webView.loadUrl(model.result_url, null);
                            }
                        }
                    };
                    // isAlipay picks the Alipay launcher with ret_alipay and the order number;
                    // every other case goes to WeChat with ret_weixin.
                    if (payData.isAlipay()) {
                        PayUtils.AliPayLauncher.show(activity, model.ret_alipay, model.order_no, null, 1, callback);
                    } else {
                        PayUtils.WeixinPayLauncher.pay3(activity, model.ret_weixin, callback);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds at most one pending auth callback, from the moment the login page opens until the
     * login event arrives.
     */
    private class LoginStatusListener implements UserCenter.OnLoginStatusChangeListener {

        private Response.Listener<ReaderAuth2Model> callback;

        public LoginStatusListener(Response.Listener<ReaderAuth2Model> callback) {
            this.callback = callback;
        }

        @Override
        public void onLogin(UserEntity user) {
            // The callback is taken and cleared before the request, so a repeated login event
            // cannot use it twice. With no pending callback, a login does nothing.
            Response.Listener<ReaderAuth2Model> pending = callback;
            callback = null;
            if (pending != null) {
                requestUserAuth(pending);
            }
        }

        /**
         * Logout is ignored, and any pending callback waits for the next login.
         */
        @Override
        public void onLogout(UserEntity user) {

        }
    }

}
