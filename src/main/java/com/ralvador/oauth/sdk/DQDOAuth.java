/*
 * Client side of a login carried out by another installed app. init validates the caller's
 * InitReqModel, picks the test or live server and runs CheckTask, which posts a signed request to
 * oauth2/check and records the outcome in the singleton's verified flag. login requires that flag
 * and the stored request, registers the login callback and opens the other app's login activity.
 * The result returns through BaseDqdEntryActivity, which reads the callback from this singleton.
 * All state lives on the one instance from getInstance, so init must succeed before login is
 * called.
 */
package com.ralvador.oauth.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralvador.oauth.sdk.imp.DqdInitCallBack;
import com.ralvador.oauth.sdk.imp.DqdLoginCallBack;
import com.ralvador.oauth.sdk.model.ApiResponse;
import com.ralvador.oauth.sdk.model.InitReqModel;
import com.ralvador.oauth.sdk.utils.DqdAppUtils;
import com.ralvador.oauth.sdk.utils.DqdConstants;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DQDOauth
 */

public class DQDOAuth {
    /**
     * init builds the check URL by appending "oauth2/check" directly to this value.
     */
    private String baseUrl;//服务端地址
    private static DQDOAuth instance;
    private DqdLoginCallBack loginCallBack;
    /**
     * Written by CheckTask on its background thread: true only when the server answers with code
     * 0, false on any other code or on a network or JSON failure; login refuses to start until it
     * is true.
     */
    private boolean verified;//是否已经初始化并验证
    /**
     * Kept from the last init that passed validation; CheckTask reads it to add bundle_id to the
     * request.
     */
    private Context context;
    private boolean sandbox;//是否在测试环境

    /**
     * Read by CheckTask for the key and secret, and by login for the app name and icon it passes
     * as extras.
     */
    private InitReqModel initRequest;//发起init请求的参数
    private final String TAG = "DQDOAuth";

    /**
     * Failure codes passed to onFail; CheckTask also passes through any non-zero code the server
     * returns, so callers may see values outside this set.
     */
    public interface ErrorCode {
        int CODE_VERSION_ERROR = 10001;
        int CODE_PARAM_ERROR = 10002;         // 参数为空
        int CODE_GSON_ERROR = 10003;         // json解析出错
        int CODE_REQUEST_ERROR = 10004;       // 请求时发生网络错误
        int CODE_INSTALL_ERROR = 10005;
    }

    private DQDOAuth() {
    }

    /**
     * Creates the instance on first call and returns the same object afterwards, which is how
     * BaseDqdEntryActivity and CheckTask reach state set by init and login.
     */
    public static DQDOAuth getInstance() {
        if (instance == null) {
            synchronized (DQDOAuth.class) {
                if (instance == null) {
                    instance = new DQDOAuth();
                }
            }
        }
        return instance;
    }

    public boolean isVerified() {
        return verified;
    }

    public DqdLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public InitReqModel getInitRequest() {
        return initRequest;
    }

    /**
     * 初始化
     *
     * @param context
     * @param request
     * @param callBack
     */
    public void init(Context context, InitReqModel request, DqdInitCallBack callBack) {
        // Checks run in order and the first failure is reported synchronously on the caller's
        // thread; nothing is stored unless every check passes, and appKey, appIcon, appName and
        // appSecret must all be non-empty.
        if (!DqdAppUtils.isAppInstalled(context)) {
            callBack.onFail(ErrorCode.CODE_VERSION_ERROR);
        } else if (!DqdAppUtils.isVersionSupported(context)) {
            callBack.onFail(ErrorCode.CODE_INSTALL_ERROR);
        } else if (context == null || request == null || TextUtils.isEmpty(request.appKey) || TextUtils.isEmpty(request.appIcon) || TextUtils.isEmpty(request.appName) || TextUtils.isEmpty(request.appSecret)) {
            callBack.onFail(ErrorCode.CODE_PARAM_ERROR);
        } else {
            // Only reached with valid input, so an init that fails validation leaves the previous
            // request and server choice in place.
            this.context = context;
            getInstance().initRequest = request;
            this.sandbox = request.sandbox;
            if (request.sandbox) {
                this.baseUrl = DqdConstants.testBaseUrl;
            } else {
                this.baseUrl = DqdConstants.baseUrl;
            }
            long ts = new java.util.Date().getTime();

            Map<String, String> map = new HashMap<>();
            map.put("app_key", request.appKey);
            map.put("bundle_id", context.getPackageName());
            map.put("timestamp", ts + "");
            map.put("platform", "android");
            map.put("sign", DqdAppUtils.signParams(request.appSecret, ts));
            // The check runs asynchronously: callBack hears the result later on the main thread
            // from CheckTask.onPostExecute, and verified keeps its old value until the background
            // step finishes.
            new CheckTask(callBack, this.initRequest, baseUrl + "oauth2/check").execute();
        }
    }

    /*
    启动登录页
     */
    public void login(Context context, DqdLoginCallBack callBack) {
        // Stored before any check so BaseDqdEntryActivity can deliver the result later; a failed
        // attempt still replaces the previously registered callback.
        getInstance().loginCallBack = callBack;
        // Each failure calls onFail synchronously and starts no activity; reaching the launch
        // requires a verified init with a stored request that has a name and icon.
        if (!DqdAppUtils.checkInstalledOrPrompt(context)) {
            callBack.onFail(ErrorCode.CODE_VERSION_ERROR);
        } else if (context == null || getInstance().loginCallBack == null) {
            callBack.onFail(ErrorCode.CODE_PARAM_ERROR);
        } else if (!getInstance().isVerified()) {
            callBack.onFail(ErrorCode.CODE_PARAM_ERROR);
        } else if (getInstance().getInitRequest() == null) {
            callBack.onFail(ErrorCode.CODE_PARAM_ERROR);
        } else if (TextUtils.isEmpty(getInstance().getInitRequest().appName) || TextUtils.isEmpty(getInstance().getInitRequest().appIcon)) {
            callBack.onFail(ErrorCode.CODE_PARAM_ERROR);
        } else {
            Intent intent = new Intent();
            // Starts an explicit component in the target package, passing this app's package name,
            // name and icon as extras.
            intent.setComponent(new ComponentName(DqdConstants.targetPackageName, "com.ralvador.news.DqdLoginActivity"));
            intent.putExtra(DqdConstants.packageNameKey, context.getPackageName());
            intent.putExtra(DqdConstants.appNameKey, getInstance().getInitRequest().appName);
            intent.putExtra(DqdConstants.appIconKey, getInstance().getInitRequest().appIcon);
            context.startActivity(intent);
        }
    }

    /**
     * Runs the server check off the main thread. doInBackground posts the form and stores the
     * result in code and in the singleton's verified flag, then onPostExecute reports code to the
     * init callback. The String result is always null and unused.
     */
    @NBSInstrumented
    static class CheckTask extends AsyncTask<String, Integer, String> {

        private DqdInitCallBack callback;
        private String url;
        private InitReqModel request;
        private int code;//检查结果，0为通过；在onPostExecute里回调
        public CheckTask(DqdInitCallBack callback, InitReqModel request,String url) {
            this.callback = callback;
            this.request = request;
            this.url = url;
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                URL url = new URL(this.url);
                // Milliseconds since the epoch; the same value goes into both the timestamp field
                // and signParams.
                long ts = new java.util.Date().getTime();
                HttpURLConnection con = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
                con.setDoOutput(true);
                con.setDoInput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestMethod("POST");
                con.connect();

                OutputStream os = con.getOutputStream();
                DataOutputStream out = new DataOutputStream(os);
                // With appKey K the body reads
                // accept=application/json&app_key=K&timestamp=<ts>&platform=android&sign=<sign>,
                // followed by &bundle_id=<package> when init has stored a context.
                String param = "accept=application/json&app_key=" + request.appKey + "&timestamp=" + ts + "&platform=android" +
                        "&sign=" + DqdAppUtils.signParams(request.appSecret, ts);

                if (DQDOAuth.getInstance().context != null)
                    param += "&bundle_id=" + DQDOAuth.getInstance().context.getPackageName();

                out.writeBytes(param);
                out.flush();
                out.close();

                // Any status other than 200 becomes an IOException reported as CODE_REQUEST_ERROR,
                // and the body is not read.
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Request Failed. HTTP Error Code: "
                            + con.getResponseCode());
                }

                // read from the URL
                InputStream in = con.getInputStream();

                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(isr);
                StringBuffer buffer = new StringBuffer();
                String line;
                // Lines are joined without separators before parsing.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                br.close();
                con.disconnect();
                ApiResponse apiResponse = new ApiResponse();
                // A body that is not a JSON object throws JSONException here and ends as
                // CODE_GSON_ERROR.
                JSONObject responseJson = NBSJSONObjectInstrumentation.init(buffer.toString());
                // When code is absent setCode is skipped, so the check result then depends on
                // ApiResponse's own default.
                if (responseJson.has("code")) {
                    apiResponse.setCode(responseJson.getInt("code"));
                }
                if (responseJson.has("message")) {
                    apiResponse.setMessage(responseJson.getString("message"));
                }
                if (responseJson.has("data")) {
                    // The data field is parsed separately and any failure there is only logged, so
                    // a bad or "null" data value never fails the check; data is set only when it
                    // is an object with a scheme key.
                    try {
                        String dataText = responseJson.getString("data");
                        if (TextUtils.isEmpty(dataText) || "null".equals(dataText)) {
                        } else {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(dataText);
                            if (jsonObject.has("scheme")) {
                                ApiResponse.ResponseData data = new ApiResponse.ResponseData();
                                data.value = jsonObject.getString("scheme");
                                apiResponse.setData(data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (apiResponse != null) {
                    // Only server code 0 counts as verified; any other server code is handed
                    // unchanged to onFail.
                    if (apiResponse.code == 0) {
                        DQDOAuth.getInstance().verified = true;
                        code = 0;
                    } else {
                        DQDOAuth.getInstance().verified = false;
                        code = apiResponse.code;
                    }
                } else {
                    DQDOAuth.getInstance().verified = false;
                    code = ErrorCode.CODE_GSON_ERROR;
                }
            } catch (IOException e1) {
                // Network failures, including the non-200 case above, mark the instance
                // unverified.
                e1.printStackTrace();
                DQDOAuth.getInstance().verified = false;
                code = ErrorCode.CODE_REQUEST_ERROR;
            } catch (JSONException e) {
                e.printStackTrace();
                DQDOAuth.getInstance().verified = false;
                code = ErrorCode.CODE_GSON_ERROR;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //在主线程回调调用方
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onFail(code);
            }
        }
    }
}
