/*
 * Exposes methods to JavaScript in a web page and turns each call into native work: match
 * favorites, loading indicators, an image gallery, in-page navigation, handing over the login
 * token, sharing, order payment and a dialog-driven authorization. The constructor builds three
 * helper modules from the hosting activity and the web view controller. The two payment modules
 * register for events at construction, so release() must be called to unregister them, and
 * resume() forwards activity resumes to both. Android calls JavaScript interface methods on a
 * WebView background thread, so entry points that touch the web view or activity post their work
 * to the main looper. Results go back by loading a javascript: URL that calls a named page
 * function. The images stored by setGalleries are read later by gallery, so the page must send
 * them first.
 */
package com.ralvador.news.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.config.FavOperator;
import com.ralvador.core.AppCore;
import com.ralvador.core.host.HostListUtils;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.CollectMatch;
import com.ralvador.news.entity.TeamScheduleEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.H5ShareModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.AuthorizationAliDialog;
import com.ralvador.news.web.handler.OrderPayHandler;
import com.ralvador.news.web.handler.PayResultHandler;
import com.ralvador.news.web.handler.ShareBridge;
import com.alvoro.core.Logger;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class WebAppBridge {
    /**
     * Bound to the main looper; JavaScript entry points use it to move work onto the UI thread
     * before touching the web view or preferences.
     */
    private Handler mainHandler;
    /**
     * The application context rather than the activity; used for preferences, the user database
     * and starting the tag service.
     */
    private Context appContext;
    private WebViewController webCallback;
    private IWebPage webPage;
    private BaseDqdActivity activity;
    /**
     * Image URLs from the last setGalleries payload that had an images key; stays null until then,
     * and each such call replaces the list.
     */
    public ArrayList<String> galleryImages;

    PayResultHandler payMoneyModule;
    OrderPayHandler payModule;
    ShareBridge shareModule;

    public WebAppBridge(BaseDqdActivity activity, IWebPage webPage, WebViewController callback) {
        this.activity = activity;
        webCallback = callback;
        this.webPage = webPage;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.appContext = AppCore.getApplication();

        // Both payment modules subscribe to events here; release() is the matching unsubscribe for
        // when the page goes away.
        payMoneyModule = new PayResultHandler(this.activity, webCallback);
        payMoneyModule.registerEvents();

        payModule = new OrderPayHandler(this.activity, webCallback);
        payModule.registerEvents();

        // The share module registers no events; its resources are freed through releaseShare().
        shareModule = new ShareBridge(this.activity, webPage, callback);
    }

    /**
     * Unsubscribes only the two payment modules; the share module is released separately.
     */
    public void release() {
        payMoneyModule.unregisterEvents();
        payModule.unregisterEvents();
    }

    public void resume() {
        payMoneyModule.onResume();
        payModule.onResume();
    }

    public void releaseShare() {
        shareModule.release();
    }

    public void share(H5ShareModel model) {
        shareModule.share(model);
    }

    /**
     * 保存网页给出的分享内容（为空时分享当前页面），等分享按钮或网页要求立即分享时再分享
     */
    public void setShareInfo(H5ShareModel model) {
        shareModule.setShareModel(model);
    }

    /**
     * Only stores the model through setShareInfo; nothing is shared by this call.
     */
    public void shareH5(H5ShareModel model) {
        setShareInfo(model);
    }

    /**
     * 分享保存的内容
     */
    public void shareNow() {
        releaseShare();
    }

    @JavascriptInterface
    public void test() {

    }

    @JavascriptInterface
    public void checkCollectMatches(final String message_id) {
        // Runs on the main thread and always answers with one collectMatchesCallback. It answers
        // true only when the stored message id equals the payload's; for example, stored "42" and
        // {"message_id":"42"} give true. Malformed JSON leaves collectMatch null and gives false.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CollectMatch collectMatch = null;
                try {
                    collectMatch = JSON.parseObject(message_id, CollectMatch.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (collectMatch != null) {
                    String collectMessageId = AppSharePreferences.getCollectMatchMessageId(appContext);
                    if (collectMessageId.equals(collectMatch.message_id)) {
                        webCallback.loadUrl("javascript:collectMatchesCallback(true)",Map.class.cast(null));
                    } else {
                        webCallback.loadUrl("javascript:collectMatchesCallback(false)",Map.class.cast(null));
                    }
                } else {
                    webCallback.loadUrl("javascript:collectMatchesCallback(false)",Map.class.cast(null));
                }
            }
        });
    }

    @JavascriptInterface
    public String getHostsList() {
        // Returned synchronously to JavaScript as a string.
        return HostListUtils.getHostsList();
    }


    @JavascriptInterface
    public void collectMatches(final String param) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stays "-1" when param is empty or parsing fails before the id is read, and that
                // value is what gets stored.
                String message_id = "-1";
                try {
                    if (!TextUtils.isEmpty(param)) {
                        CollectMatch collectMatch = JSON.parseObject(param, CollectMatch.class);
                        message_id = collectMatch.message_id;
                        if (collectMatch != null && collectMatch.matches != null && collectMatch.matches.size() > 0) {
                            ArrayList<FavModel> matchModels = new ArrayList<>();
                            ArrayList<String> matchIds = new ArrayList<>();
                            // Each match becomes a favorite of type "match", and its id goes into
                            // a parallel list for the tag service, so both lists have the same
                            // order and length.
                            for (TeamScheduleEntity matchModel : collectMatch.matches) {
                                FavModel model = new FavModel();
                                model.id = matchModel.getMatch_id();
                                model.type = "match";
                                matchModels.add(model);
                                matchIds.add(model.id);
                            }
                            AppServiceStarter.startAddTags(appContext, matchIds, "match");
                            FavOperator.saveFavorites(appContext, matchModels);
                        }
                    }
                    // The message id is saved on success and on failure alike, so later checks see
                    // this message as handled; only the callback's boolean differs.
                    AppSharePreferences.setCollectMatchMessageId(appContext, message_id);
                    webCallback.loadUrl("javascript:collectMatchesCallback(true)",Map.class.cast(null));
                } catch (Exception e) {
                    AppSharePreferences.setCollectMatchMessageId(appContext, message_id);
                    webCallback.loadUrl("javascript:collectMatchesCallback(false)",Map.class.cast(null));
                }
            }
        });
    }

    @JavascriptInterface
    public void addLoading() {
        Logger.log("WebActivity", "addLoading");
        webCallback.showLoading(false);
    }

    @JavascriptInterface
    public void removeLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webCallback.hideProgressBar();
            }
        });
    }

    @JavascriptInterface
    public void setGalleries(String param) {
        try {
            // Expects {"images":["a.jpg","b.jpg"]}, which gives galleryImages [a.jpg, b.jpg]. A
            // payload without the images key keeps the previous list, and invalid JSON is only
            // logged.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(param);

            if (jsonObject.has("images")) {
                JSONArray jsonArray = jsonObject.getJSONArray("images");
                galleryImages = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    galleryImages.add(jsonArray.getString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void closeView() {
        activity.finish();
    }

    @JavascriptInterface
    public void gallery(String param) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(param);
            // The index from {"index":n} goes unchanged to the picture viewer, so with images [a,
            // b] and index 1 the viewer opens on b. With no gallery set, the call does nothing; a
            // missing index throws and is only logged.
            int index = jsonObject.getInt("index");
            if (galleryImages != null && galleryImages.size() > 0) {
                String test[] = galleryImages.toArray(new String[galleryImages.size()]);
                ShowPicActivity.showPictures(activity, test, index);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void appShare(String params) {
        shareModule.appShare(params);
    }

    @JavascriptInterface
    public void jumpInnerPage(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Records the URL on the page object before loading it, so the stored address
                // matches what the web view shows.
                webPage.setUrl(url);
                webCallback.loadUrl(url,Map.class.cast(null));
            }
        });
    }

    @JavascriptInterface
    public void getAuthorization() {
        // The web view's current URL must be read on the main thread, so the domain check and the
        // reply are posted there. A page that fails the check gets no callback at all.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 登录信息只交给应用自己域名下的页面
                if (!AppUtils.isAppUrl(webCallback.getWebView().getUrl())) {
                    return;
                }
                // The payload is {"Authorization": token, "UUID": device id}; a missing user or
                // null token sends an empty string instead of leaving the key out.
                JSONObject data = new JSONObject();
                try {
                    UserEntity user = UserDbHelper.getCachedUser(appContext);
                    if (user != null && user.getAccess_token() != null) {
                        data.put("Authorization", user.getAccess_token());
                    } else {
                        data.put("Authorization", "");
                    }
                    data.put("UUID", AppUtils.getUuid(AppCore.getApplication()));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                StringBuilder sb = new StringBuilder();
                // The JSON is placed directly as the argument of set_Authorization, so the page
                // receives an object literal, not a quoted string.
                sb.append("javascript: set_Authorization( ").append(!(data instanceof JSONObject) ? data.toString() : NBSJSONObjectInstrumentation.toString(data)).append(")");
                String jsvalue = sb.toString();
                webCallback.loadUrl(jsvalue,Map.class.cast(null));
            }
        });
    }

    @JavascriptInterface
    public void shareUrl(final String title, final String url, final String des, final String icon) {
        // The module takes url first, so title and url swap places between this JavaScript
        // signature and the call.
        shareModule.setShareData(url, title, des, icon);
    }

    /**
     * 分享h5新闻传过来的JavaObject
     */
    @JavascriptInterface
    public void shareArticle(String param) {
        shareModule.parseShareData(param);
    }

    @JavascriptInterface
    public void cancel_order(final String order_no) {
        // A null or empty order number is ignored; otherwise cancellation runs on the UI thread.
        if (!TextUtils.isEmpty(order_no)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payModule.cancelOrder(order_no);

                }
            });
        }
    }

    @JavascriptInterface
    public void pay(String order_id, String type)  {
        // No thread switch is done here; the call runs on the JavaScript thread.
        payModule.startPay(order_id, type);

    }

    @JavascriptInterface
    public void payMoney(String param) {
        // The raw parameter string is passed on unparsed.
        payMoneyModule.handlePayResult(param);
    }

    /**
     * 抢红包
     */

    @JavascriptInterface
    public void sendRedPackage(final String content) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Empty content shows no dialog and sends nothing back to the page.
                if (!TextUtils.isEmpty(content)) {
                    AuthorizationAliDialog authorizationAliDialog = new AuthorizationAliDialog(activity, new AuthorizationAliDialog.AuthorizationListener() {
                        @Override
                        public void onSuccess(String auth_code) {
                            // On success the page's getAccess receives {"data": auth_code}; on
                            // failure getErr is called with no arguments.
                            JSONObject data = new JSONObject();
                            try {
                                data.put("data", auth_code);
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("javascript: getAccess(").append(!(data instanceof JSONObject) ? data.toString() : NBSJSONObjectInstrumentation.toString(data)).append(")");
                            String jsvalue = sb.toString();
                            webCallback.loadUrl(jsvalue,Map.class.cast(null));
                        }

                        @Override
                        public void onFailed() {
                            webCallback.loadUrl("javascript: getErr()",Map.class.cast(null));
                        }
                    }, content);
                    authorizationAliDialog.show();
                    VdsAgent.showDialog(authorizationAliDialog);
                }
            }
        });
    }
}
