/*
 * Pulls a phone number out of a lookup reply and hands it to phoneListener as a string, with ""
 * standing for every kind of failure. The body must be JSON whose rescode is "0000" and whose data
 * value, read as a string, is itself a JSON object with a phone field. Any other rescode, a
 * missing key, malformed JSON, an empty body, a missing stream or a transport error ends in
 * onResult(""). A listener therefore cannot tell these failures apart from one another.
 */
package com.unicom.xiaowo.inner.ipflow.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.unicom.xiaowo.inner.ipflow.interfaces.StringCallback;
import com.unicom.xiaowo.inner.ipflow.log.base.Logger2;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtils;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
final class PhoneCallback implements com.unicom.xiaowo.inner.ipflow.net.ResponseCallback {
   final StringCallback phoneListener;

   PhoneCallback(StringCallback listener) {
      this.phoneListener = listener;
   }

   @Override
   public void onResponse(InputStream response) {
      if(response != null) {
         String resp = StreamUtils.readString(response);
         if(!resp.equals("")) {
            try {
               JSONObject respJson = NBSJSONObjectInstrumentation.init(resp);
               String rescode = respJson.getString("rescode");
               if(rescode.equals("0000")) {
                  // The data value is parsed a second time, so it may arrive as JSON text nested
                  // inside a string. If that text is not a JSON object or lacks phone, the
                  // JSONException branch reports "".
                  JSONObject tmpJsonObj = NBSJSONObjectInstrumentation.init(respJson.getString("data"));
                  String phone = tmpJsonObj.getString("phone");
                  this.phoneListener.onResult(phone);
               } else {
                  this.phoneListener.onResult("");
               }
            } catch (JSONException e) {
               ThrowableExtension.printStackTrace(e);
               this.phoneListener.onResult("");
               Logger2.debug("get phone number response FAILED");
            }
         } else {
            this.phoneListener.onResult("");
            Logger2.debug("get phone number response FAILED");
         }
      } else {
         this.phoneListener.onResult("");
         Logger2.debug("get phone number response FAILED");
      }

   }

   @Override
   public void onFailure(Exception exception) {
      // Logs the failure and passes "" to phoneListener.
      ThrowableExtension.printStackTrace(exception);
      Logger2.error("get phone number by net info response on error");
      this.phoneListener.onResult("");
   }
}
