/*
 * Caches a URL list from a server reply in the shared IpFlowManager.config and then tells
 * urlListListener how the fetch went. On rescode "0000" the data array is stored as JSON text
 * along with the current time. Other codes leave an already cached list untouched. The listener
 * receives the server's rescode whenever the body parses, and "" for a missing stream, an empty
 * body, malformed JSON or a transport error.
 */
package com.unicom.xiaowo.inner.ipflow.core;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.unicom.xiaowo.inner.ipflow.interfaces.StringCallback;
import com.unicom.xiaowo.inner.ipflow.log.base.Logger2;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
final class UrlListCallback implements com.unicom.xiaowo.inner.ipflow.net.ResponseCallback {
   final StringCallback urlListListener;

   UrlListCallback(StringCallback listener) {
      this.urlListListener = listener;
   }

   @Override
   public void onResponse(InputStream response) {
      if(response != null) {
         String resp = StreamUtils.readString(response);
         if(!resp.equals("")) {
            try {
               JSONObject respJson = NBSJSONObjectInstrumentation.init(resp);
               String rescode = respJson.getString("rescode");
               // If the reply is "0000" but has no data array, getJSONArray throws before the
               // config is touched. The old cache then stays and the listener gets "".
               if(rescode.equals("0000")) {
                  // cache the url list together with the time it was fetched
                  JSONArray tmpJsonObj = respJson.getJSONArray("data");
                  IpFlowManager.config.setUrlList((tmpJsonObj instanceof JSONArray?NBSJSONArrayInstrumentation.toString((JSONArray)tmpJsonObj):tmpJsonObj.toString()));
                  IpFlowManager.config.setUrlListTime(System.currentTimeMillis());
               } else if(TextUtils.isEmpty(IpFlowManager.config.getUrlList())) {
                  IpFlowManager.config.setUrlList("");
                  IpFlowManager.config.setUrlListTime(-1L);
               }

               // This line is reached from both branches above, so the listener sees non-"0000"
               // codes as well as the success code.
               this.urlListListener.onResult(rescode);
            } catch (JSONException e) {
               ThrowableExtension.printStackTrace(e);
               this.urlListListener.onResult("");
            }
         } else {
            Logger2.debug("getH5UrlList response FAILED");
            this.urlListListener.onResult("");
         }
      } else {
         Logger2.debug("getH5UrlList response FAILED");
         this.urlListListener.onResult("");
      }

   }

   @Override
   public void onFailure(Exception exception) {
      // Logs the error and passes "" to urlListListener, as for a missing body.
      ThrowableExtension.printStackTrace(exception);
      Logger2.error("get url list response on error");
      this.urlListListener.onResult("");
   }
}
