/*
 * Produces signing headers for API hosts and fetches a sign value from the server.
 * buildSignHeaders adds api-key, time and sign headers only when three things hold: a sign value
 * is cached or stored, the host passes isSignRequired, and a secret is configured. fetchSign calls
 * the version/sign endpoint synchronously with the common headers and 3-second timeouts. A
 * non-empty sign in the JSON reply is processed by AdUtils.processSign and then stored. getSign
 * keeps the stored value in a static field.
 */
package com.ralvador.core.http;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.core.AppCore;
import com.ralvador.news.util.AdUtils;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@NBSInstrumented
public class SignUtil {

    /**
     * Filled lazily from shared preferences by getSign.
     */
    private static String cachedSign = null;

    /**
     * 构建header添加endpoint名称
     */
    static Map<String, String> buildSignHeaders(HttpUrl request) {
        // Returns null, meaning no extra headers, when any of these conditions fails or the secret
        // is empty.
        if (!hasSign() && isSignRequired(request)) {
            // Only the URL path, without host or query, goes into the signature.
            String endPoint = request.url().getPath();
            String secretKey = AppUtils.getSignSecret();
            if (!TextUtils.isEmpty(secretKey)) {
                String apiKey = "newsapp.example";
                String deviceId = AppUtils.getDeviceId(AppCore.getApplication());
                // Seconds since the epoch; the same string is sent as the time header and signed.
                String time = String.valueOf((System.currentTimeMillis()/1000));
                String sign = computeSign(endPoint, deviceId, secretKey, apiKey, time);
                Map<String, String> headers = new HashMap<>();
                headers.put("api-key", apiKey);
                headers.put("time", time);
                headers.put("sign", sign);
                return headers;
            }
        }
        return null;
    }

    /**
     * 请求是牵涉sign的接口
     * true 是需要sgin
     */
    public static boolean isSignRequired(HttpUrl request) {
        // Checks only the host, and matches() requires the whole host to fit the pattern, so a
        // host must end in one of the listed names. A null URL or an empty host gives false.
        if (request != null) {
            String url = request.host();
            if (!TextUtils.isEmpty(url)) {
                String url_pattern = ".*(newsapp.example|newsapp2.example|sportsapp.example|matchapp.example|gamesapp.example)";
                Pattern pattern = Pattern.compile(url_pattern);
                return pattern.matcher(url).matches();
            }
        }

        return false;
    }

    /**
     * 计算sign
     */
    private static String computeSign(String endPoint,String deviceId,String secretKey, String apiKey, String time  ){
        String signature = "";
        try {
            // Joined with no separators, in the order device id, path, api key, time, secret.
            String content = deviceId + endPoint + apiKey + time + secretKey;
            // generate a key for the HMAC-SHA256 keyed-hashing algorithm;
            Mac mac = Mac.getInstance("HmacSHA256");
            // The MAC key is the api key's bytes, and both key and content use the platform
            // default charset through getBytes().
            mac.init(new SecretKeySpec(apiKey.getBytes(), "HmacSHA256"));
            // Base64.DEFAULT adds line breaks, which the loop below strips so the value fits on
            // one header line. A 32-byte MAC gives 44 characters plus a trailing newline.
            String sign = Base64.encodeToString(mac.doFinal(content.getBytes()), Base64.DEFAULT);
            if (!TextUtils.isEmpty(sign)){
                StringBuffer sb = new StringBuffer();
                for (int i=0;i<sign.length();i++){
                    char c = sign.charAt(i);
                    if (c == '\n' || c == '\r'){
                        continue;
                    }
                    sb.append(sign.subSequence(i,i+1));
                }
                Logger2.log("HttpSignUtil", "sign computed");

                signature = sb.toString();
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        return signature;
    }

    // true when no sign is cached or stored
    public static boolean hasSign(){
        return TextUtils.isEmpty(getSign());
    }

    private static String getSign(){
        // Reads preferences only while the cached value is null or empty; after that, the first
        // non-empty value keeps being returned.
        if (TextUtils.isEmpty(cachedSign)){
            cachedSign = AppSharePreferences.getHttpSign();
        }
        return cachedSign;
    }

    /**
     * Blocks for up to the 3-second timeouts, so it must run off the main thread. It returns true
     * only when a non-empty sign was parsed and saved.
     */
    public static boolean fetchSign(){
        return requestSign(true);
    }


    /**
     * With sync false, the call is queued, true is returned at once, and the reply is parsed on
     * OkHttp's callback thread.
     */
    private static boolean requestSign(boolean sync){
        OkHttpClient.Builder httpClientBuild = NBSOkHttp3Instrumentation.builderInit();
        httpClientBuild.connectTimeout(3000L, TimeUnit.MILLISECONDS);
        httpClientBuild.readTimeout(3000L,TimeUnit.MILLISECONDS);
        httpClientBuild.writeTimeout(3000L,TimeUnit.MILLISECONDS);

        Request.Builder builder = new Request.Builder();
        builder.url(HttpUrl.parse(AppGlobals.ApiUrls.bkbApiHost+"/version/sign"));
        Map<String, String> headers = AppUtils.getCommonHeaders(AppCore.getApplication());
        if (headers != null){
            Set<String> keys = headers.keySet();
            for (String key : keys){
                AppUtils.addHeader(builder,key,headers.get(key));
            }
        }
        OkHttpClient client = httpClientBuild.build();
        Request request = builder.build();
        Call call = null;
        if (!(client instanceof OkHttpClient)) {
            call = client.newCall(request);
        }else {

            call = NBSOkHttp3Instrumentation.newCall(client, request);
        }
        try {
            if (!sync){
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger2.log("HttpSignUtil", "request Async onFailure");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger2.log("HttpSignUtil", "request Async onResponse");
                        parseSignResponse(response);
                    }
                });
                return true;
            }else {
                // execute() throws IOException on a network failure or timeout; it is caught below
                // and gives false.
                Response response = call.execute();
                Logger2.log("HttpSignUtil", "request Sync onResponse:" + response.code());
                // A successful response is closed when parseSignResponse reads its body, and an
                // unsuccessful one is closed here.
                if (response.isSuccessful()){
                    return parseSignResponse(response);
                }
                response.close();
            }
        }catch (IOException e){
            ThrowableExtension.printStackTrace(e);
        }

        return false;
    }

    /**
     * Expects a JSON object with a sign field, so {"sign":"abc"} saves the processed form of abc.
     * Any exception, including one from saveSign, gives false.
     */
    private static boolean parseSignResponse(Response response){
        boolean signStatus = false;
        if (response != null){
            try{
                if (response.isSuccessful()){
                    ResponseBody body = response.body();
                    if (body != null){
                        String responseString = body.string();
                        String sign = JSON.parseObject(responseString).getString("sign");
                        if (!TextUtils.isEmpty(sign)){
                            saveSign(sign);
                            signStatus = true;
                        }
                    }
                }
            }catch (JSONException e){
                ThrowableExtension.printStackTrace(e);
            }catch (IOException e){
                ThrowableExtension.printStackTrace(e);
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }

        }

        return signStatus;
    }

    /**
     * Stores the processed value in AppGlobals.Values.httpSign for the running app and in
     * preferences; cachedSign is not updated here.
     */
    private static void saveSign(String sign) throws Exception{
        String processSign = AdUtils.processSign(sign);
        AppGlobals.Values.httpSign = processSign;
        AppSharePreferences.setHttpSign(processSign);
    }
}
