/*
 * Sends JSON POST requests over HttpURLConnection and hands back the raw response stream. post
 * turns the header and body key-value lists into {"header":{...},"body":{...}} through
 * buildRequestBody and toJsonObject, then passes the text to postJson. postJson writes the text,
 * waits for the status code and returns the stream only for HTTP 200.
 */
package com.unicom.xiaowo.inner.ipflow.net;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.unicom.xiaowo.inner.ipflow.log.base.Logger2;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class HttpClient2 {
   private static final String TAG = HttpClient2.class.getSimpleName();

   public HttpClient2() {
   }

   public static String buildRequestBody(KeyValueList header, KeyValueList body) {
      JSONObject jsonObject = new JSONObject();

      try {
         // A null list gives a null JSONObject, and putting null removes the key in org.json. A
         // null header therefore leaves "header" out entirely instead of writing null.
         jsonObject.put("header", toJsonObject(header));
         jsonObject.put("body", toJsonObject(body));
      } catch (JSONException e) {
         ThrowableExtension.printStackTrace(e);
      }

      return jsonObject instanceof JSONObject?NBSJSONObjectInstrumentation.toString(jsonObject):jsonObject.toString();
   }

   public static JSONObject toJsonObject(KeyValueList keyValueList) {
      JSONObject jsonObject;
      if(keyValueList == null) {
         jsonObject = null;
      } else {
         jsonObject = new JSONObject();

         // Pairs are added in index order, so a repeated key keeps its last value. A pair that put
         // rejects, such as one with a null key, is skipped while the others are still added.
         for(int i = 0; i < keyValueList.size(); ++i) {
            try {
               jsonObject.put(keyValueList.getKey(i), keyValueList.getValue(i));
            } catch (JSONException e) {
               ThrowableExtension.printStackTrace(e);
            }
         }
      }

      return jsonObject;
   }

   public InputStream post(String url, KeyValueList header, KeyValueList body, String logUrl, String logBody, int logFlag) throws IOException {
      String json = buildRequestBody(header, body);
      return this.postJson(url, json, logUrl, logBody, logFlag);
   }

   public InputStream postJson(String url, String json, String logUrl, String logBody, int logFlag) throws IOException {
      Logger2.debug("request url: " + url);
      Logger2.debug("request params: " + json);
      URL newUrl = new URL(url);
      HttpURLConnection httpURLConnection = (HttpURLConnection)com.networkbench.agent.impl.instrumentation.NBSInstrumentation.openConnection(newUrl.openConnection());
      HttpURLConnection conn = (HttpURLConnection) com.networkbench.agent.impl.instrumentation.NBSInstrumentation.openConnection(newUrl.openConnection());
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setConnectTimeout(30000);
      conn.setReadTimeout(30000);
      conn.setRequestProperty("Content-Type", "text/json;charset=utf-8");
      // Content-Length and the bytes written both come from json.getBytes() with the platform
      // default charset, so the declared length matches what is sent.
      conn.setRequestProperty("Content-Length", Integer.toString(json.getBytes().length));
      conn.setUseCaches(false);
      DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
      dos.write(json.getBytes());
      dos.flush();
      dos.close();
      InputStream is = null;
      // Any status other than 200, including other 2xx codes, yields null rather than a stream or
      // an exception. The 30-second connect and read timeouts surface as exceptions instead.
      if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
         is = conn.getInputStream();
      }

      if(is == null) {
         return null;
      } else {
         return is;
      }
   }
}
