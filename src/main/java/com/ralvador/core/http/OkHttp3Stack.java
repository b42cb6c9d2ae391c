/*
 * Serves as Volley's HttpStack on top of OkHttp: each Volley request is turned into an OkHttp
 * request and run, and the reply is rebuilt as an Apache HttpResponse for the rest of the Volley
 * pipeline. The constructor prepares two clients sharing one configuration, a 10-second one and a
 * 5-second one, and getClient picks between them by the request's timeout. doRequest adds the
 * request's headers, the SignUtil signing headers and any extra headers, and sets method and body
 * through applyRequestMethod. It may refetch the sign and send the request again when the server
 * answers with particular codes.
 */
package com.ralvador.core.http;

import android.text.TextUtils;

import com.android.volley2.Request;
import com.android.volley2.error.AuthFailureError;
import com.android.volley2.request.MultiPartRequest;
import com.android.volley2.toolbox.HttpStack;
import com.ralvador.core.AppCore;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Logger2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

@NBSInstrumented
public class OkHttp3Stack implements HttpStack {

    /**
     * Used for every timeout except exactly 5000 ms; its connect, read and write timeouts are all
     * 10 seconds.
     */
    private final OkHttpClient commonClient;
    private final OkHttpClient timeoutClient;

    public OkHttp3Stack() {

        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();

        CustomDns customDns = new CustomDns();

        builder.dns(customDns);
        if (AppUtils.checkEnvironment(AppCore.getApplication())) {
        }
        // The router proxy, when present, gets the builder before the timeouts are set and before
        // build() is called, since an OkHttpClient cannot be changed once it is built.
        if (AppCore.getInstance().getRouterProxy() != null) {
            AppCore.getInstance().getRouterProxy().handleOkHttp(AppCore.getApplication(), builder);
        }
        builder.connectTimeout(10_000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10_000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10_000, TimeUnit.MILLISECONDS);

        commonClient = builder.build();

        // newBuilder starts from commonClient's settings, so everything configured above carries
        // over and only the three timeouts differ.
        timeoutClient = commonClient.newBuilder().connectTimeout(5000, TimeUnit.MILLISECONDS).readTimeout(5000, TimeUnit.MILLISECONDS).writeTimeout(5000, TimeUnit.MILLISECONDS).build();


    }


    private OkHttpClient getClient(int timeoutMs) {

        OkHttpClient client;

        // Only an exact 5000 selects the shorter client; a timeout of 4000 or 6000 gets the
        // 10-second client.
        if (5000 == timeoutMs) {
            Logger2.log("OkHttp3Stack", "get OkHttpClient for 5000");
            client = timeoutClient;
        } else {

            Logger2.log("OkHttp3Stack", "get common OkHttpClient");

            client = commonClient;
        }

        return client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        return doRequest(request, additionalHeaders, true);
    }

    /**
     * isRetry is true on the first call from performRequest and false on the resend, which keeps
     * the resend from triggering another one.
     */
    public HttpResponse doRequest(Request<?> request, Map<String, String> additionalHeaders, boolean isRetry) throws IOException, AuthFailureError {
        if (isRetry) {
            // When a sign already exists, it is refetched up front and isRetry is cleared whether
            // or not fetchSign throws. As a result, the code-based resend below does not run for
            // this call.
            if (SignUtil.hasSign()) {
                try {
                    isRetry = false;
                    SignUtil.fetchSign();
                } catch (Exception e) {
                    isRetry = false;
                    e.printStackTrace();

                }
            }
        }

        request.getTimeoutMs();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        // Add headers
        HttpUrl url = HttpUrl.parse(request.getUrl());
        Map<String, String> mapSign = SignUtil.buildSignHeaders(url);
        builder.url(url);
        Map<String, String> headers = request.getAllHeaders();
        // Headers go in three passes through AppUtils.addHeader: first the request's own headers,
        // then the sign headers, then additionalHeaders.
        if (headers != null) {
            for (String name : headers.keySet()) {
                AppUtils.addHeader(builder, name, headers.get(name));
            }
        }

        if (mapSign != null) {
            for (String name : mapSign.keySet()) {
                AppUtils.addHeader(builder, name, mapSign.get(name));
            }
        }

        if (additionalHeaders != null) {
            for (String name : additionalHeaders.keySet()) {
                AppUtils.addHeader(builder, name, additionalHeaders.get(name));
            }
        }

        applyRequestMethod(builder, request);

        okhttp3.Request okHttpRequest = builder.build();

        OkHttpClient client = getClient(request.getTimeoutMs());

        Response okHttpResponse = (!(client instanceof OkHttpClient) ? client.newCall(okHttpRequest) : NBSOkHttp3Instrumentation.newCall(client, okHttpRequest)).execute();


        if (isRetry) {
            // A response with code 31001 or 40003 leads to a new fetchSign. If it returns true,
            // the whole request is rebuilt with fresh sign headers and sent once more with isRetry
            // false. If it returns false or throws, this first response is converted and returned.
            if (okHttpResponse.code() == 31001 || okHttpResponse.code() == 40003) {
                try {
                    if (SignUtil.fetchSign()) {
                        return doRequest(request, additionalHeaders, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The status line, the entity and each response header are copied into an Apache
        // BasicHttpResponse; repeated header names stay as separate headers.
        BasicStatusLine responseStatus = new BasicStatusLine(
                toProtocolVersion(okHttpResponse.protocol()),
                okHttpResponse.code(), okHttpResponse.message());
        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(toHttpEntity(okHttpResponse));
        Headers responseHeaders = okHttpResponse.headers();
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i);
            final String value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }
        return response;
    }


    /**
     * The body's byte stream is handed over unread, so whoever reads the entity consumes it.
     * contentLength is -1 when OkHttp does not know the length, and the content type is set only
     * when the body has one.
     */
    private static HttpEntity toHttpEntity(Response response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response.body();
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(response.header("Content-Encoding"));
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        return entity;
    }

    @SuppressWarnings("deprecation")
    private static void applyRequestMethod(okhttp3.Request.Builder builder, Request<?> request)
            throws IOException, AuthFailureError {
        // Maps Volley's method numbers: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6
        // TRACE, 7 PATCH. Any number not listed throws IllegalStateException.
        switch (request.getMethod()) {
            case 0:
                builder.get();
                break;
            case 3:
                builder.delete();
                break;
            case 1:
                // A MultiPartRequest sends a multipart form body; other POSTs send getBody as it
                // is.
                if (request instanceof MultiPartRequest) {
                    MultiPartRequest multipartRequest = (MultiPartRequest) request;
                    builder.post(buildMultipartBody(multipartRequest));
                } else {
                    builder.post(buildBody(request));
                }
                break;
            case 2:
                builder.put(buildBody(request));
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(buildBody(request));
                break;
            // Case -1 posts getPostBody when it is non-null. With a null body no method is set,
            // and the builder keeps its default GET.
            case -1:
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * SPDY_3 is reported as version 3.1; any Protocol constant not listed throws
     * IllegalAccessError.
     */
    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            default:
                throw new IllegalAccessError("Unkwown protocol");
        }
    }

    private static RequestBody buildBody(Request request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            return null;
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    /**
     * Parts are added in a fixed order: one file part per upload, then each named parameter, then
     * the raw body if getBody returns one.
     */
    private static RequestBody buildMultipartBody(MultiPartRequest<?> request) throws AuthFailureError {
        List<MultiPartRequest.UploadFile> fileParams = request.getFilesToUpload();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (MultiPartRequest.UploadFile fileParam : fileParams) {
            builder.addFormDataPart(fileParam.name, fileParam.fileName, RequestBody.create(MediaType.parse(fileParam.contentType), new File(fileParam.path)));
        }

        // 填充其他参数
        Map<String, MultiPartRequest.MultiPartParam> map = request.getMultipartParams();
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                // Entries with an empty key, a null parameter or an empty value are skipped.
                if (!TextUtils.isEmpty(key)) {
                    MultiPartRequest.MultiPartParam param = map.get(key);
                    if (param != null && !TextUtils.isEmpty(param.value)) {
                        builder.addFormDataPart(key, param.value);
                    }
                }
            }
        }

        byte[] body = request.getBody();
        if (body != null) {
            builder.addPart(RequestBody.create(MediaType.parse(request.getBodyContentType()), body));
        }

        return builder.build();
    }
}
