/*
 * Connects a BridgeWebView page to its hosting Activity in both directions. The constructor
 * registers named handlers the page can call for image download, gallery viewing, HTTP calls
 * proxied through Volley, ads, login, sharing, camera and album, and the public notify and inject
 * methods push events into the page through callHandler. The Activity and WebView are held weakly,
 * and almost every entry point checks isActive first, so calls after the Activity finishes or the
 * WebView is collected are dropped. Camera, album and donation flows keep the page's
 * CallBackFunction until onActivityResult or sendUserInfoToCallback answers it, so the host must
 * forward onActivityResult and call release and cancelRequests on teardown.
 */
package com.ralvador.news.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley2.Response;
import com.android.volley2.error.ParseError;
import com.android.volley2.error.TimeoutError;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.StringRequest;
import com.ralvador.ads.sdk.AdParamProvider;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.core.AppCore;
import com.ralvador.core.executor.AppExecutors;
import com.ralvador.core.http.HttpTools;
import com.ralvador.library.scheme.AppSchemeRouter;
import com.ralvador.news.IRequestTag;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.H5ImageModel;
import com.ralvador.news.model.H5RequestModel;
import com.ralvador.news.model.H5ShareModel;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ImagePicker;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.RouterNavigator;
import com.ralvador.news.util.StorageUtils;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.web.callback.WebViewJsBridgeCallback;
import com.ralvador.news.web.handler.ReaderSdkBridge;
import com.ralvador.news.web.handler.ShakeBridge;
import com.alvoro.core.Logger2;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONTokener;

@NBSInstrumented
public class WebViewJsBridgeHelper {

    /**
     * Held weakly so the helper does not keep a closed Activity alive; most uses go through
     * isActive or a null check first.
     */
    private WeakReference<Activity> activityRef;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread running the
     * constructor; downloadImage posts Fresco results through it so page callbacks run on that
     * thread, and release clears its queue.
     */
    private ActivityHandler uiHandler;

    /**
     * Image list sent by the page through setGalleries and shown by the gallery handler; each
     * valid setGalleries call replaces the whole list.
     */
    private List<String> galleryImages = new ArrayList<>();

    private WeakReference<BridgeWebView> webViewRef;

    /**
     * Receives the UI-level actions the page asks for; it may be null, and each handler checks it
     * before use.
     */
    private WebViewJsBridgeCallback callback;

    /**
     * Gets this helper in registerAllHandlers to add its own page handlers; release calls its
     * release method.
     */
    private ReaderSdkBridge actionHandler;

    /**
     * Also adds handlers through registerAllHandlers; release calls stopShakeDetection on it.
     */
    private ShakeBridge registrationHandler;

    /**
     * Replaced on each camera or album launch; onActivityResult reads the base64 image from the
     * most recent instance.
     */
    private ImagePicker imagePicker;

    /**
     * Page callback saved by actionDonate and answered by sendUserInfoToCallback; only release
     * sets it back to null, so it can be answered more than once.
     */
    private CallBackFunction loginCallback;

    /**
     * Only one image request can be pending: a second camera or album launch overwrites this, and
     * the earlier page call then gets no answer.
     */
    private CallBackFunction pendingImageCallback;

    /**
     * Attached to every Volley request sent by sendRequest, so cancelRequests can cancel this
     * instance's requests as a group.
     */
    private final String requestTag = "WebViewJsBridgeHelper" + System.currentTimeMillis();

    private WebViewController controller;

    /**
     * The fields must be set before registerAllHandlers runs, because each register method calls
     * isActive and reads webViewRef. The two bridge objects must also exist first, because
     * registerAllHandlers hands this helper to them at the end.
     */
    public WebViewJsBridgeHelper(Activity activity, IRequestTag requestTag, BridgeWebView webView, WebViewController controller, WebViewJsBridgeCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.uiHandler = new ActivityHandler(activity);
        this.webViewRef = new WeakReference<>(webView);
        this.callback = callback;
        this.controller = controller;
        actionHandler = new ReaderSdkBridge(activity, requestTag, controller);
        registrationHandler = new ShakeBridge(controller);
        registerAllHandlers();
    }

    /**
     * android注入资源到页面
     */
    public void injectPageData(String pageContent, Long timestamp, String network) {
        // The payload holds content, config, info, navigation_start_time and network_type. If
        // pageContent is not valid JSON, the exception is swallowed and the content key is left
        // out, while the rest is still sent.
        if (isActive()) {
            JSONObject object = new JSONObject();
            try {
                object.put("content", JSON.parseObject(pageContent));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            object.put("config", buildPageConfig());
            object.put("info", buildPageInfo());
            object.put("navigation_start_time", timestamp);
            object.put("network_type", network);
            // The page's reply to pageInject is only logged, and nothing waits for it.
            webViewRef.get().callHandler("pageInject", object, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    Logger2.info("WebViewJsBridgeHelper", "pageInject");
                }
            });
        }
    }

    /**
     * android发送提交评论成功的消息
     */
    public void notifyCommentSent(JSONObject object) {
        // onActivityResult calls this for request code 14003 with the JSON parsed from the
        // CREATE_RESPONSE extra.
        if (isActive()) {
            webViewRef.get().callHandler("commentSendSuccess", object, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    Logger2.info("WebViewJsBridgeHelper", "commentSendSuccess");
                }
            });
        }
    }

    /**
     * android发送回复评论成功的消息
     */
    public void notifyReplySent(JSONObject object) {
        // onActivityResult calls this for request code 14004 with an object holding only
        // commentId.
        if (isActive()) {
            webViewRef.get().callHandler("replySuccess", object, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    Logger2.info("WebViewJsBridgeHelper", "replySuccess");
                }
            });
        }
    }

    /**
     * Sends an empty object when nobody is logged in or the user has an empty username, and
     * otherwise sends {username}.
     */
    public void notifyUserLogin() {
        if (isActive()) {
            JSONObject object = new JSONObject();
            UserEntity user = AppUtils.getCurrentUser(AppCore.getApplication());
            if (user != null && !TextUtils.isEmpty(user.getUsername())) {
                object.put("username", user.getUsername());
            }
            webViewRef.get().callHandler("userLoginned", object, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    Logger2.info("WebViewJsBridgeHelper", "pageInject");
                }
            });
        }
    }

    /**
     * Builds the config part of pageInject. The stored font size maps to a letter: 75 gives "s",
     * 150 gives "l", and any other value, such as 100, keeps "m". _img is "off" in no-image mode
     * and empty otherwise, and _server is always empty.
     */
    private JSONObject buildPageConfig() {
        int fontSize = AppSharePreferences.getFontSize(AppCore.getApplication());
        String font = "m";
        if (fontSize == 75) {
            font = "s";
        } else if (fontSize == 150) {
            font = "l";
        }
        String darkTheme = "";
        AppGlobals.AppConfig config = null;
        if (config.channelId == 2) {
            // 夜间模式
            darkTheme = "night";
        }
        String image = "";
        if (NetworkUtils.isNoImageMode(AppCore.getApplication())) {
            image = "off";
        }
        JSONObject object = new JSONObject();
        object.put("_server", "");
        object.put("_font", font);
        object.put("_img", image);
        object.put("_day", darkTheme);
        return object;
    }

    /**
     * Builds the info part of pageInject: a fixed platform string, version -1, and the current
     * username, or an empty string when there is no user.
     */
    private JSONObject buildPageInfo() {
        JSONObject object = new JSONObject();
        object.put("platform", "Android");
        object.put("version", -1);
        UserEntity user = AppUtils.getCurrentUser(AppCore.getApplication());
        if (user != null) {
            object.put("username", user.getUsername());
        } else {
            object.put("username", "");
        }
        return object;
    }

    /**
     * 注册方法，用来让页面调用
     */
    private void registerAllHandlers() {
        // Each register method returns early when isActive is false during construction, so a
        // helper built for a finishing Activity registers none of these handlers.
        registerDownloadImageHandler();
        registerHtmlRequestHandler();
        registerSetGalleriesHandler();
        registerGalleryHandler();
        registerShowPicturesHandler();
        registerHideLoadingHandler();
        registerStartBrowserHandler();
        registerPlayHandler();
        registerAppShareHandler();
        registerShowImageShareHandler();
        registerNetStateHandler();
        registerGoUserLoginHandler();
        registerAdRequestHandler();
        registerActionDonateHandler();
        registerLaunchAlbumHandler();
        registerLaunchCameraHandler();
        registerGetUserInfoHandler();
        registerAdRedirectHandler();
        registerShareUrlHandler();
        registerAdDownloadHandler();
        registerMainTeamHandler();
        registerOpenHideAdHandler();
        registerNavigationInfoHandler();
        registerH5ReportHandler();
        registerUpdateUserInfoHandler();
        registerShareCommentHandler();
        registerReplyCommentHandler();
        registerRefreshStatusHandler();

        // The bridge handlers are registered after the built-in ones, through the public
        // registerHandler method.
        actionHandler.registerBridgeHandlers(this);
        registrationHandler.registerHandlers(this);
    }

    /**
     * Sends null as data; the page's reply is only logged at debug level.
     */
    public void notifyRefreshData() {
        if (isActive()) {
            webViewRef.get().callHandler("refreshData", null, new CallBackFunction() {

                @Override
                public void onCallBack(String data) {
                    Logger2.debug("WebViewJsBridgeHelper", "refreshData");
                }
            });
        }
    }

    private void registerRefreshStatusHandler() {
        if (!isActive()) {
            return;
        }
        BridgeWebView webview = webViewRef.get();
        if (webview == null) {
            return;
        }
        // Forwards the integer "status" from the page to callback.onSetRefreshStatus; a null param
        // is ignored and no answer goes back to the page.
        webview.registerHandler("downRefreshStatus", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                if (param == null) {
                    return;
                }
                try {
                    int status = param.getInteger("status");
                    if (callback != null) {
                        callback.onSetRefreshStatus(status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerReplyCommentHandler() {
        if (!isActive()) {
            return;
        }
        // When the user is logged out, this opens the login route with jump_when_success false and
        // drops the reply request. When logged in, it converts the param to CommentEntity through
        // a JSON string round trip; if parsing fails, it returns without calling the callback.
        webViewRef.get().registerHandler("replyComment", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "replyComment");
                if (!AppUtils.isLoggedIn(AppCore.getApplication())) {
                    ARouter.getInstance().build("/BnUserCenter/Login")
                            .withBoolean("jump_when_success", false)
                            .navigation();
                } else if (callback != null) {
                    CommentEntity comment = null;
                    try {
                        comment = JSON.parseObject(param.toJSONString(), CommentEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    callback.onReplyComment(comment);
                }
            }
        });
    }

    private void registerShareCommentHandler() {
        if (!isActive()) {
            return;
        }
        // Does the same CommentEntity conversion as replyComment but without a login check; a
        // parse failure means the callback is not called.
        webViewRef.get().registerHandler("shareComment", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "shareComment");
                if (callback != null) {
                    CommentEntity comment = null;
                    try {
                        comment = JSON.parseObject(param.toJSONString(), CommentEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    callback.onShareComment(comment);
                }
            }
        });
    }

    private void registerShowImageShareHandler() {
        // Expects {type, params}; only type "invite" is acted on, passing invite_code and
        // share_image to controller.startDownload. Other types do nothing, and missing fields
        // throw inside the try and are only printed.
        webViewRef.get().registerHandler("showImageShare", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", " showImageShare  " + param);
                Activity activity = activityRef.get();
                if (null == param || activity == null) {
                    return;
                }
                try {
                    JSONObject params = param.getJSONObject("params");
                    String type = param.getString("type");
                    switch (type) {
                        case "invite": {
                            String code = params.getString("invite_code");
                            String img = params.getString("share_image");
                            controller.startDownload(code, img);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerMainTeamHandler() {
        if (!isActive()) {
            return;
        }
        BridgeWebView webview = webViewRef.get();
        if (webview == null) {
            return;
        }
        // Logged once at registration time; the handler below logs again on each call, noting
        // whether the callback is missing.
        Logger2.info("WebViewJsBridgeHelper", "jsMainTeamChanged");
        webview.registerHandler("mainTeamChanged", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "jsMainTeamChanged " + (callback == null));
                if (callback != null) {
                    callback.onJsMainTeamChanged();
                }
            }
        });
    }

    private void registerShareUrlHandler() {
        if (!isActive()) {
            return;
        }
        BridgeWebView webview = webViewRef.get();
        if (webview == null) {
            return;
        }
        // Builds the share model with H5ShareModel.parse; a JSON error is printed, and the
        // callback is then not reached.
        webview.registerHandler("shareUrl", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                try {
                    H5ShareModel sm = H5ShareModel.parse(param.toJSONString());
                    if (callback != null) {
                        callback.onShareUrl(sm);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerAdDownloadHandler() {
        if (!isActive()) {
            return;
        }
        // Reads the ad download fields and forwards them to callback.onDownLoad; an empty or
        // missing url means nothing happens and nothing is answered.
        webViewRef.get().registerHandler("AdsDownLoad", new BridgeHandler() {

            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "AdsDownLoad");
                if (param != null) {
                    String url = param.getString("url");
                    String title = param.getString("title");
                    String introducePicture = param.getString("introduce_picture");
                    String iconPicture = param.getString("icon_picture");
                    String fileSize = param.getString("file_size");
                    String downloads = param.getString("downloads");

                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("http")) {
                            url = url.substring(Math.max(0, url.indexOf("http")));
                        }
                        if (callback != null) {
                            callback.onDownLoad(url, title, introducePicture, iconPicture, fileSize, downloads);
                        }
                    }
                }
            }

        });
    }

    private void registerOpenHideAdHandler() {
        if (!isActive()) {
            return;
        }
        // Uses the same url trimming as AdsDownLoad, then hands the result to
        // callback.onGetHideADUrl.
        webViewRef.get().registerHandler("openHideAD", new BridgeHandler() {

            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "openHideAD");
                if (param != null) {
                    String url = param.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("http")) {
                            url = url.substring(Math.max(0, url.indexOf("http")));
                        }
                        if (callback != null) {
                            callback.onGetHideADUrl(url);
                        }
                    }
                }
            }

        });
    }

    private void registerH5ReportHandler() {
        if (!isActive()) {
            return;
        }
        webViewRef.get().registerHandler("jsH5Report", new BridgeHandler() {

            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "jsH5Report");
                if (param != null) {
                    try {
                        // SensorsTracker takes an org.json object, so the fastjson param is
                        // serialized and read again with JSONTokener; any value that does not
                        // parse to an object is skipped.
                        Object json = new JSONTokener(param.toJSONString()).nextValue();
                        if (json instanceof org.json.JSONObject) {
                            SensorsTracker.sendToLibrary((org.json.JSONObject) json, "js_report");
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    private void registerUpdateUserInfoHandler() {
        if (!isActive()) {
            return;
        }
        // Ignores the param and only asks the callback to refresh user info; the page gets no
        // answer.
        webViewRef.get().registerHandler("updateUserInfo", new BridgeHandler() {

            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "updateUserInfo");
                if (callback != null) {
                    callback.updateUserInfo();
                }
            }

        });
    }

    private void registerNavigationInfoHandler() {
        if (!isActive()) {
            return;
        }
        // Passes the page's CallBackFunction to the callback, which answers it. When param or
        // callback is null, the page never gets an answer.
        webViewRef.get().registerHandler("getNavigationInfo", new BridgeHandler() {

            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "getNavigationInfo");
                if (param != null && callback != null) {
                    callback.jsGetNavigationInfo(function);
                }
            }

        });
    }

    private void registerAdRedirectHandler() {
        if (!isActive()) {
            return;
        }
        BridgeWebView webview = webViewRef.get();
        if (webview == null) {
            return;
        }
        // Turns the url into an Intent through AppSchemeRouter and starts it; an empty url or an
        // unresolvable scheme does nothing.
        webview.registerHandler("adRedirect", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "adRedirect:" + param);
                if (param.containsKey("url") && !TextUtils.isEmpty(param.getString("url"))) {
                    Intent intent = AppSchemeRouter.getInstance().resolveIntent(activityRef.get(), param.getString("url"));
                    if (intent != null) {
                        activityRef.get().startActivity(intent);
                    }
                }
            }
        });
    }

    private void registerGetUserInfoHandler() {
        if (!isActive()) {
            return;
        }
        BridgeWebView webview = webViewRef.get();
        if (webview == null) {
            return;
        }
        // Answers an empty string when logged out. When logged in, it answers a JSON object with
        // the access token and profile fields, or "{}" if no current user entity is found.
        webview.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "htmlRequest:" + param);
                String data = "";
                if (AppUtils.isLoggedIn(AppCore.getApplication())) {
                    UserEntity entity = AppUtils.getCurrentUser(AppCore.getApplication());
                    JSONObject e = new JSONObject();
                    if (entity != null) {
                        e.put("Authorization", entity.getAccess_token());
                        e.put("id", entity.getId());
                        e.put("username", entity.getId());
                        e.put("avatar", entity.getAvatar());
                        e.put("nickname", entity.getUsername());
                    }
                    data = e.toString();
                }
                function.onCallBack(data);
            }
        });
    }

    private void registerDownloadImageHandler() {
        if (!isActive()) {
            return;
        }
        // The param is turned into H5ImageModel and its src is downloaded with isRetry true, which
        // allows one delayed retry. If parsing fails or the model is null, the page gets no
        // answer.
        webViewRef.get().registerHandler("downloadImage", new BridgeHandler() {
            @Override
            public void handler(JSONObject json, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "-==downloadImage:" + json);
                if (!isActive() || json == null) {
                    return;
                }
                H5ImageModel model = null;
                try {
                    model = JSON.parseObject(json.toString(), H5ImageModel.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (model != null) {
                    String src = model.getSrc();
                    downloadImage(src, function, true);
                }
            }
        });
    }

    private void registerHtmlRequestHandler() {
        if (!isActive()) {
            return;
        }
        // Proxies a page HTTP call through the app's network stack with actionType 0, so the
        // response is returned unwrapped (see sendRequest).
        webViewRef.get().registerHandler("htmlRequest", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "htmlRequest:" + param);
                if (!isActive() || (param == null)) {
                    return;
                }
                handleHtmlRequest(param, function);
            }
        });
    }

    private void handleHtmlRequest(JSONObject param, CallBackFunction function) {
        sendHtmlRequest(param, function, 0);
    }

    /**
     * Builds an H5RequestModel from {method, url, param} and passes it to sendRequest. actionType
     * 1 (from adRequest) adds the ad parameters and wraps the response in a code object. On a JSON
     * error the model stays partly filled, and sendRequest then returns if url or method is empty.
     */
    private void sendHtmlRequest(final JSONObject param, final CallBackFunction function, final int actionType) {
        H5RequestModel model = new H5RequestModel();
        try {
            model.setMethod(param.getString("method"));
            model.setUrl(param.getString("url"));
            JSONObject p = param.getJSONObject("param");
            // Any query string already in the url is parsed, so that ad parameters present there
            // are not added again below.
            String[] urls = model.getUrl().split("\\?");
            Map<String, String> urlParams = new HashMap<>();
            if (urls.length > 1) {
                urlParams = AppUtils.parseQueryParams(urls[1]);
            }
            if (p != null) {
                Map<String, String> params = new HashMap<>();
                for (String key : p.keySet()) {
                    if (key != null) {
                        try {
                            // Array values are flattened into indexed keys, and values that cannot
                            // be read as an array fall into the catch and are stored as their
                            // string form. For example, {"ids":[3,5],"page":2} gives ids[0]=3,
                            // ids[1]=5 and page=2.
                            JSONArray jsonArray = p.getJSONArray(key);
                            if (jsonArray != null) {
                                for (int index = 0; index < jsonArray.size(); index++) {
                                    params.put(key + "[" + index + "]", jsonArray.getString(index));
                                }
                            }
                        } catch (Exception e) {
                            params.put(key, p.get(key).toString());
                        }
                    }
                }
                // ad请求的公共参数添加，防止重复添加
                if (actionType == 1 && !p.isEmpty()) {
                    Map<String, String> adParams = AdParamProvider.getAdParams(AppCore.getApplication(), 1);
                    // On platforms other than 1, the part of pgid before the first dot is replaced
                    // with the platform number: with platform 2, "1.23" becomes "2.23".
                    if (DQDAds.getAppPlatform() != 1 && params.containsKey("pgid")) {
                        String origPgid = params.get("pgid");
                        int index = origPgid.indexOf(".");
                        params.put("pgid", DQDAds.getAppPlatform() + origPgid.substring(index));
                    }
                    // An ad parameter is added only when neither the body params nor the url query
                    // already has that key; its value is URL-encoded, and an empty value is sent
                    // as an empty string.
                    if (!adParams.isEmpty()) {
                        for (String key : adParams.keySet()) {
                            if (!params.containsKey(key) && !urlParams.containsKey(key)) {
                                String value = adParams.get(key);
                                String encodeUrl = "";
                                if (!TextUtils.isEmpty(value)) {
                                    try {
                                        encodeUrl = URLEncoder.encode(value, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                params.put(key, encodeUrl);
                            }
                        }
                    }
                    String url = model.getUrl();
                    model.setUrl(AdParamProvider.appendAdParams(AppCore.getApplication(), url));
                }
                // For POST, the whole original param object is also sent as one JSON string field
                // named "param", next to the flattened fields.
                if (!TextUtils.isEmpty(model.getMethod()) && ("post".equalsIgnoreCase(model.getMethod()))) {
                    params.put("param", p.toString());
                }
                model.setParam(params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(model, function, actionType);
    }

    private void registerSetGalleriesHandler() {
        if (!isActive()) {
            return;
        }
        // The page sends images as JSON array text such as ["a.jpg","b.jpg"]. The first and last
        // characters are cut off, quotes are removed and the rest is split on commas, giving a.jpg
        // and b.jpg. Text shorter than two characters leaves the previous list unchanged.
        webViewRef.get().registerHandler("setGalleries", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                if (!isActive() || param == null) {
                    return;
                }
                try {
                    String imagesText = param.getString("images");
                    if (!TextUtils.isEmpty(imagesText) && imagesText.length() >= 2) {
                        String images[] = imagesText.substring(1, imagesText.length() - 1)
                                .replaceAll("\"", "").split(",");
                        galleryImages.clear();
                        galleryImages.addAll(Arrays.asList(images));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerGalleryHandler() {
        if (!isActive()) {
            return;
        }
        // Opens ShowPicActivity over the list stored by setGalleries, starting at the given
        // "index". An empty list does nothing, and a missing or non-numeric index is caught and
        // only printed.
        webViewRef.get().registerHandler("gallery", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                if (!isActive()) {
                    return;
                }
                try {
                    String indexText = param.getString("index");
                    int index = Integer.parseInt(indexText);
                    if (galleryImages != null
                            && galleryImages.size() > 0) {
                        String[] images = galleryImages.toArray(
                                new String[galleryImages.size()]);
                        ShowPicActivity.showPictures(activityRef.get(), images, index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerShowPicturesHandler() {
        if (!isActive()) {
            return;
        }
        // Self-contained version of gallery: it parses the images text the same way as
        // setGalleries, but does not store the list.
        webViewRef.get().registerHandler("showPictures", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                if (!isActive()) {
                    return;
                }
                try {
                    String indexText = param.getString("index");
                    int index = Integer.parseInt(indexText);
                    String imagesText = param.getString("images");
                    if (!TextUtils.isEmpty(imagesText) && imagesText.length() >= 2) {
                        List<String> images = new ArrayList<>();
                        String[] imageArray = imagesText.substring(1, imagesText.length() - 1)
                                .replaceAll("\"", "").split(",");
                        Collections.addAll(images, imageArray);
                        if (images.size() > 0) {
                            imageArray = images.toArray(new String[images.size()]);
                            ShowPicActivity.showPictures(activityRef.get(), imageArray, index);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerHideLoadingHandler() {
        if (!isActive()) {
            return;
        }
        // Ignores the param and asks the callback to hide its loading view; the page gets no
        // answer.
        webViewRef.get().registerHandler("hideLoading", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", "hideLoading");
                if (callback != null) {
                    callback.onJsHideLoading();
                }
            }
        });
    }

    private void registerStartBrowserHandler() {
        if (!isActive()) {
            return;
        }
        webViewRef.get().registerHandler("startBrowser", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                if (param == null) {
                    return;
                }
                String url = param.getString("url");
                int target = 0;
                try {
                    target = Integer.parseInt(param.getString("target"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String title = param.getString("title");
                if (!TextUtils.isEmpty(url) && callback != null) {
                    callback.onJsStartBrowser(url, title, target);
                }
            }
        });
    }

    private void registerPlayHandler() {
        if (!isActive()) {
            return;
        }
        webViewRef.get().registerHandler("play", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                if (param == null) {
                    return;
                }
                if (callback != null) {
                    String type = param.getString("type");
                    String src = param.getString("url");
                    String stream = param.getString("stream");
                    String referer = param.getString("referer");
                    Logger2.info("WebViewJsBridgeHelper", "type  =  " + type + "  src  =" + src + "  stream  = " + stream);
                    if (!TextUtils.isEmpty(stream) && !stream.startsWith("http")) {
                        stream = AppGlobals.ApiUrls.bkbApiHost + "/video/play/" + stream;
                        if (stream.startsWith("https")) {
                            stream = stream.replaceAll("https", "http");
                        }
                    }
                    callback.onJsPlayVideo(type, src, stream, referer);
                }
            }
        });
    }

    private void registerAppShareHandler() {
        if (!isActive()) {
            return;
        }
        // Converts the param to H5ShareModel and hands it to callback.onJsAppShare; a parse error
        // is printed and nothing is shared.
        webViewRef.get().registerHandler("appShare", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", " appshare  " + param);
                if (param != null && callback != null) {
                    try {
                        H5ShareModel model = JSON.parseObject(param.toJSONString(), H5ShareModel.class);
                        callback.onJsAppShare(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void registerNetStateHandler() {
        if (!isActive()) {
            return;
        }
        BridgeWebView webview = webViewRef.get();
        if (webview == null) {
            return;
        }
        // Ignores its input and always answers {"state": ...} with the current state from
        // NetworkUtils.
        webview.registerHandler("netState", new BridgeHandler() {
            @Override
            public void handler(JSONObject switchObject, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", " netState  " + switchObject);
                String state = NetworkUtils.getNetworkState(AppCore.getApplication());
                JSONObject object = new JSONObject();
                object.put("state", state);
                function.onCallBack(object.toString());
            }
        });
    }

    private void registerLaunchCameraHandler() {
        if (!isActive()) {
            return;
        }
        BridgeWebView webview = webViewRef.get();
        if (webview == null) {
            return;
        }
        webview.registerHandler("launchCamera", new BridgeHandler() {
            @Override
            public void handler(JSONObject switchObject, CallBackFunction function) {

                Logger2.info("WebViewJsBridgeHelper", " launchCamera  " + switchObject);

                // Without an Activity, the page is answered with an empty string at once.
                // Otherwise the page callback is kept in pendingImageCallback and answered in
                // onActivityResult for request code 14001, with the photo written under the cache
                // path plus "h5/".
                Activity activity = activityRef.get();

                if (null == activity) {
                    function.onCallBack("");
                } else {
                    try {
                        int width = switchObject.getIntValue("width");
                        int height = switchObject.getIntValue("height");
                        int quality = switchObject.getIntValue("quality");

                        // The callback is saved before the Activity starts, so onActivityResult
                        // always finds the callback for the latest launch.
                        pendingImageCallback = function;
                        imagePicker = new ImagePicker(height, width, quality);
                        activity.startActivityForResult(imagePicker.takePhoto(StorageUtils.getCachePath(activity) + "h5/"), 14001);
                    } catch (JSONException e) {
                        function.onCallBack("");
                    }
                }
            }
        });
    }

    private void registerLaunchAlbumHandler() {
        if (!isActive()) {
            return;
        }
        BridgeWebView webview = webViewRef.get();
        if (webview == null) {
            return;
        }
        webview.registerHandler("launchAlbum", new BridgeHandler() {
            @Override
            public void handler(JSONObject switchObject, CallBackFunction function) {

                Logger2.info("WebViewJsBridgeHelper", " launchAlbum  " + switchObject);

                // Works like launchCamera but picks a JPEG from the album with request code 14002;
                // the result is read in onActivityResult.
                Activity activity = activityRef.get();

                if (null == activity) {
                    function.onCallBack("");
                } else {
                    try {
                        int width = switchObject.getIntValue("width");
                        int height = switchObject.getIntValue("height");
                        int quality = switchObject.getIntValue("quality");

                        pendingImageCallback = function;
                        imagePicker = new ImagePicker(height, width, quality);
                        activity.startActivityForResult(imagePicker.pickFromAlbum("image/jpeg"), 14002);
                    } catch (JSONException e) {
                        function.onCallBack("");
                    }
                }
            }
        });

    }

    private void registerAdRequestHandler() {
        if (!isActive()) {
            return;
        }
        webViewRef.get().registerHandler("adRequest", new BridgeHandler() {
            @Override
            public void handler(JSONObject param, CallBackFunction function) {
                Logger2.info("WebViewJsBridgeHelper", " adRequest  " + param);
                // Appends the ad parameters to the url and then sends the request with actionType
                // 1, so the page gets a response wrapped in a code object.
                if (null != param) {
                    String url = param.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        param.put("url", AdParamProvider.appendAdParams(AppCore.getApplication(), url));
                    }
                    sendHtmlRequest(param, function, 1);
                }
            }

        });
    }

    private void registerGoUserLoginHandler() {
        if (!isActive()) {
            return;
        }

        webViewRef.get().registerHandler("goUserLogin", new BridgeHandler() {
            @Override
            public void handler(JSONObject switchObject, CallBackFunction function) {
                // Opens the login screen; the page gets no answer, and nothing here reports the
                // login result back to it.
                if (!isActive()) {
                    return;
                }
                Intent mIntent = new Intent(activityRef.get(), RouterNavigator.getLoginClass());
                activityRef.get().startActivity(mIntent);
            }
        });
    }

    /**
     * 供外部模块注册 JS 处理器
     */
    public void registerHandler(String name, BridgeHandler handler) {
        // Public entry used to add handlers by name; it does nothing when isActive is false, so
        // registrations made after the Activity finishes are dropped.
        if (!isActive()) {
            return;
        }
        webViewRef.get().registerHandler(name, handler);
    }

    private void registerActionDonateHandler() {
        if (!isActive()) {
            return;
        }

        webViewRef.get().registerHandler("actionDonate", new BridgeHandler() {
            @Override
            public void handler(JSONObject switchObject, CallBackFunction function) {
                // Needs an article_id; the Reward screen opens with that id, and the page callback
                // is kept in loginCallback so sendUserInfoToCallback can answer it later. Only the
                // latest donation call is kept.
                if (!isActive() || switchObject == null || !switchObject.containsKey("article_id")) {
                    return;
                }

                String articleId = switchObject.getString("article_id");

                if (!TextUtils.isEmpty(articleId) && isActive()) {
                    ARouter.getInstance().build("/app/Reward")
                            .withString("id", articleId)
                            .navigation(activityRef.get());

                    loginCallback = function;
                }
            }
        });
    }

    private void sendRequest(final H5RequestModel model, final CallBackFunction callback, final int action) {
        if (model == null || TextUtils.isEmpty(model.getUrl()) || TextUtils.isEmpty(model.getMethod())) {
            return;
        }
        String url = model.getUrl();
        final Map<String, String> params = model.getParam();
        // get方式拼装url
        int i = 0;
        if ("get".equalsIgnoreCase(model.getMethod()) && params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(key)) {
                    if (TextUtils.isEmpty(value)) {
                        if (i == 0 && !model.getUrl().contains("?")) {
                            url = url + "?" + key + "=";
                        } else {
                            url = url + "&" + key + "=";
                        }
                    } else {
                        if (i == 0 && !model.getUrl().contains("?")) {
                            url = url + "?" + key + "=" + value;
                        } else {
                            url = url + "&" + key + "=" + value;
                        }
                    }
                    i++;
                }
            }
        }
        // 缓存请求开始的时间
        final long startTime = System.currentTimeMillis();
        // 请求方式：1为POST，0为GET
        StringRequest stringRequest = new StringRequest("post".equalsIgnoreCase(model.getMethod()) ? 1 : 0,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty response body gives the page no answer at all.
                if (!isActive() || callback == null || TextUtils.isEmpty(response)) {
                    return;
                }
                // Ad responses are wrapped as {_responseWrapedByNative:{code, data},
                // native_ajax_start_time, native_ajax_end_time, network_type}. code is 0 on
                // success and 1003 when the body does not parse; a JSON scalar body gives code 0
                // with no data.
                if (action == 1) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("code", 0);
                        Object jsonType = new JSONTokener(response).nextValue();
                        if (jsonType instanceof org.json.JSONObject) {
                            data.put("data", JSON.parseObject(response));
                        } else if (jsonType instanceof org.json.JSONArray) {
                            data.put("data", JSON.parseArray(response));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        data.put("code", 1003);
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("_responseWrapedByNative", data);
                    obj.put("native_ajax_start_time", startTime);
                    // 缓存请求结束时间
                    obj.put("native_ajax_end_time", System.currentTimeMillis());
                    obj.put("network_type", NetworkUtils.getNetworkType(activityRef.get()));
                    callback.onCallBack(obj.toString());
                    return;
                }
                // Ordinary responses put the parsed body directly under _responseWrapedByNative,
                // with the same timing and network fields. If parsing fails, the page gets no
                // answer.
                try {
                    JSONObject data = new JSONObject();
                    Object jsonType = new JSONTokener(response).nextValue();
                    if (jsonType instanceof org.json.JSONObject) {
                        data.put("_responseWrapedByNative", JSON.parseObject(response));
                    } else if (jsonType instanceof org.json.JSONArray) {
                        data.put("_responseWrapedByNative", JSON.parseArray(response));
                    }
                    data.put("native_ajax_start_time", startTime);
                    // 缓存请求结束的时间
                    data.put("native_ajax_end_time", System.currentTimeMillis());
                    data.put("network_type", NetworkUtils.getNetworkType(activityRef.get()));
                    callback.onCallBack(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isActive()) {
                    return;
                }
                // Errors are reported the same way for both action types. The code is 1003 for
                // ParseError, 1001 for TimeoutError and 1002 for any other error, with errCode and
                // errMsg added when AppUtils.toErrorEntity returns an entity.
                org.json.JSONObject errJson = new org.json.JSONObject();
                org.json.JSONObject data = new org.json.JSONObject();
                try {
                    ErrorEntity errorEntity = AppUtils.toErrorEntity(error);
                    if (error instanceof ParseError) {
                        errJson.put("code", 1003);
                    } else {
                        if (error instanceof TimeoutError) {
                            errJson.put("code", 1001);
                        } else {
                            errJson.put("code", 1002);
                        }
                    }
                    if (errorEntity != null) {
                        errJson.put("errCode", errorEntity.getErrCode());
                        errJson.put("errMsg", errorEntity.getMessage());
                    }
                    data.put("_responseWrapedByNative", errJson);
                    data.put("native_ajax_start_time", startTime);
                    // 缓存错误的时间
                    data.put("native_ajax_end_time", System.currentTimeMillis());
                    data.put("network_type", NetworkUtils.getNetworkType(activityRef.get()));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onCallBack(data instanceof org.json.JSONObject ? NBSJSONObjectInstrumentation.toString(data) : data.toString());
                }
            }
        });
        // With caching off, each page request goes to the network instead of being served a stored
        // response.
        stringRequest.setShouldCache(false);
        // 设置头信息
        stringRequest.addHeaders(AppUtils.getRequestHeaders(AppCore.getApplication()));
        // 设置参数
        if (params != null && !params.isEmpty() && "post".equalsIgnoreCase(model.getMethod())) {
            stringRequest.setParams(params);
        }

        HttpTools.getInstance().add(stringRequest, requestTag);
    }

    private void downloadImage(final String src, final CallBackFunction callback, final boolean isRetry) {
        if (TextUtils.isEmpty(src)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 异步执行，要判断activity是否存活
                    if (uiHandler.activityRef != null
                            && uiHandler.activityRef.get() != null
                            && !uiHandler.activityRef.get().isFinishing()) {
                        callback.onCallBack("");// 空字符串
                    }
                }
            });
            return;
        }
        Logger2.info("WebViewJsBridgeHelper", "downloadImage src:" + src);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(AppUtils.toUri(src)).setAutoRotateEnabled(true).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onFailureImpl(DataSource dataSource) {
                Logger2.info("WebViewJsBridgeHelper", "downloadImage fail:" + src);
                if (!isActive()) {
                    return;
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 异步执行，要判断activity是否存活
                        if (uiHandler.activityRef != null
                                && uiHandler.activityRef.get() != null
                                && !uiHandler.activityRef.get().isFinishing()) {
                            callback.onCallBack("");// 空字符串
                        }
                    }
                });
            }

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // The bitmap itself is not used; the page gets the file path of the cached encoded
                // image for the same URI.
                final File file = AppUtils.getCachedFile(AppUtils.toUri(src));
                if (file == null) {
                    if (isRetry) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (uiHandler.activityRef != null
                                        && uiHandler.activityRef.get() != null
                                        && !uiHandler.activityRef.get().isFinishing()) {
                                    downloadImage(src, callback, false);
                                }
                            }
                        }, 100);
                    } else {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 异步执行，要判断activity是否存活
                                if (uiHandler.activityRef != null
                                        && uiHandler.activityRef.get() != null
                                        && !uiHandler.activityRef.get().isFinishing()) {
                                    callback.onCallBack("");
                                }
                            }
                        });
                    }
                } else {
                    // An inactive helper skips the answer entirely, whereas the retry path above
                    // checks only the Activity inside the posted runnable.
                    if (!isActive()) {
                        return;
                    }
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 异步执行，要判断activity是否存活
                            if (uiHandler.activityRef != null
                                    && uiHandler.activityRef.get() != null
                                    && !uiHandler.activityRef.get().isFinishing()) {
                                callback.onCallBack("file://" + file.getAbsolutePath()); // 返回图片存储路径
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Cancellation is only logged, and the page callback is never answered in this
                // case.
                super.onCancellation(dataSource);
                Logger2.info("WebViewJsBridgeHelper", "downloadImage onCancellation:" + src);
            }

            @Override
            public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The super call must stay: in BaseDataSubscriber it calls onFailureImpl, which
                // sends the empty answer, and then closes the data source.
                super.onFailure(dataSource);
                Logger2.info("WebViewJsBridgeHelper", "downloadImage onFailure:" + src);
            }

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The super call must stay: the base class pulls the bitmap from the finished data
                // source and calls onNewResultImpl(Bitmap), which does the file lookup above.
                super.onNewResultImpl(dataSource);
                Logger2.info("WebViewJsBridgeHelper", "downloadImage onNewResultImpl:" + src);
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                super.onProgressUpdate(dataSource);
                Logger2.info("WebViewJsBridgeHelper", "downloadImage onProgressUpdate:" + src + "    " + dataSource.getProgress());
            }
        }, AppExecutors.getInstance().getExecutor());
    }

    /**
     * Covers four request codes: 14001 camera, 14002 album, and 14003 and 14004, whose results
     * carry a CREATE_RESPONSE extra for a new comment and a reply. The host can use this to decide
     * whether to forward a result here.
     */
    public boolean isOwnRequestCode(int requestCode) {
        return requestCode == 14002 ||
                requestCode == 14001 ||
                requestCode == 14004 ||
                requestCode == 14003;
    }

    /**
     * Returns false for codes this helper does not own, so the host can handle them, and true for
     * owned codes whatever the outcome.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (!isOwnRequestCode(requestCode)) {
            return false;
        }
        // A cancelled camera or album result still answers the page with an empty string and
        // clears the pending callback, so the page call does not hang.
        if ((requestCode == 14001 || requestCode == 14002) && resultCode != Activity.RESULT_OK) {
            if (pendingImageCallback != null) {
                pendingImageCallback.onCallBack("");
                pendingImageCallback = null;
            }
            return true;
        }
        switch (requestCode) {
            case 14001:
                String base64Data = imagePicker.getBase64Data();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("imgData", base64Data);
                pendingImageCallback.onCallBack(jsonObject.toString());
                pendingImageCallback = null;
                break;
            case 14002:
                Activity activity = activityRef.get();
                // If the Activity is gone, the album result is dropped and pendingImageCallback
                // stays set until release or the next launch.
                if (activity != null) {
                    imagePicker.handleAlbumResult(activity, intent);
                    String _base64Data = imagePicker.getBase64Data();
                    JSONObject _jsonObject = new JSONObject();
                    _jsonObject.put("imgData", _base64Data);
                    pendingImageCallback.onCallBack(_jsonObject.toString());
                    pendingImageCallback = null;
                }
                break;
            // The comment and reply cases do not check resultCode; a missing intent or bad JSON
            // throws inside the try and is only printed.
            case 14003:
                try {
                    JSONObject data = JSON.parseObject(intent.getStringExtra("CREATE_RESPONSE"));
                    notifyCommentSent(data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 14004:
                try {
                    String response = intent.getStringExtra("CREATE_RESPONSE");
                    Logger2.info("WebViewJsBridgeHelper", "js response is " + response);
                    CommentEntity commentEntity = null;
                    try {
                        commentEntity = JSON.parseObject(response, CommentEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject json = new JSONObject();
                    // The page hears about the reply only when the response parses to a
                    // CommentEntity, and it receives only the new comment's id.
                    if (commentEntity != null) {
                        json.put("commentId", commentEntity.getId());
                        notifyReplySent(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

    /**
     * 网页是否留了打赏的直接回调（actionDonate）
     */
    public boolean isDirectCallbackSupported() {
        // True while an actionDonate page callback is stored and the helper is active, so the
        // caller can send user info straight to the page.
        return loginCallback != null && isActive();
    }

    /**
     * Answers the stored donation callback with {id, avatar, username}, or with "{}" when there is
     * no user or building the JSON fails. It returns true in both cases and false only when there
     * is no callback or the helper is inactive. The callback is not cleared, so a later call
     * answers again.
     */
    public boolean sendUserInfoToCallback() {
        if (loginCallback != null && isActive()) {
            try {
                UserEntity userEntity = AppUtils.getCurrentUser(AppCore.getApplication());
                if (userEntity != null) {
                    org.json.JSONObject json = new org.json.JSONObject();
                    json.put("id", userEntity.getId());
                    json.put("avatar", userEntity.getAvatar());
                    json.put("username", userEntity.getUsername());
                    loginCallback.onCallBack(json instanceof org.json.JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString());
                    return true;
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            loginCallback.onCallBack("{}");
            return true;
        }
        return false;
    }

    /**
     * Static, so it holds no reference to the helper; its weak Activity reference lets posted
     * runnables skip their work once the Activity is gone or finishing.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<Activity> activityRef;

        ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * 页面销毁时释放：清掉未执行的消息和挂起的回调，停掉网页开始的摇一摇
     */
    public void release() {
        // Removing all queued messages also cancels a pending 100 ms download retry. The nulled
        // callbacks stop late results from answering the page, but network requests keep running
        // until cancelRequests is called.
        uiHandler.removeCallbacksAndMessages(null);
        loginCallback = null;
        pendingImageCallback = null;
        actionHandler.release();
        registrationHandler.stopShakeDetection();
    }

    /**
     * Requires both references to be present and the Activity not finishing; most handlers and
     * notify methods check this before touching the WebView.
     */
    private boolean isActive() {
        return webViewRef != null
                && webViewRef.get() != null
                && activityRef != null
                && activityRef.get() != null
                && !activityRef.get().isFinishing();
    }

    /**
     * Cancels only the Volley requests tagged by this instance in sendRequest, and leaves Fresco
     * image fetches running.
     */
    public void cancelRequests() {
        HttpTools.getInstance().cancelAll(requestTag);
    }
}
