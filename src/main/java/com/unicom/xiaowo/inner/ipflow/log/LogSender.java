/*
 * Builds an analytics log record as a JSON object and posts it to a log server. buildBaseParams
 * collects device and app identity from DeviceInfo and AppConfig. sendLog then adds the event
 * fields from LogParams, logs the finished record, and sends it UTF-8 encoded through
 * HttpUtils.post. Failures while filling fields are logged or printed but never stop the send, so
 * a partly filled record can still go out.
 */
package com.unicom.xiaowo.inner.ipflow.log;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.unicom.xiaowo.inner.ipflow.log.base.AppConfig;
import com.unicom.xiaowo.inner.ipflow.log.base.Logger2;
import com.unicom.xiaowo.inner.ipflow.model.LogParams;
import com.unicom.xiaowo.inner.ipflow.net.HttpUtils;
import com.unicom.xiaowo.inner.ipflow.util.DeviceInfo;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

@NBSInstrumented
public class LogSender {
   /**
    * Built from the constructor's context; it supplies userCode, cpid, appid and imsi, and the
    * environment that picks the log server.
    */
   private AppConfig appConfig;

   public LogSender(Context context) {
      this.appConfig = new AppConfig(context);
   }

   /**
    * Any exception is caught after the fields already put, so the returned object is never null
    * but may lack the later keys. logtype is fixed at 1 and UA at "".
    */
   private JSONObject buildBaseParams(Context context) {
      JSONObject object = new JSONObject();

      try {
         object.put("androidOS", DeviceInfo.getOsVersion());
         String message = "1";
         // networkType is "0" only when DeviceInfo reports exactly "3/4G". Every other value,
         // including an unknown type, is sent as "1".
         if(DeviceInfo.getNetworkType(context).equals("3/4G")) {
            message = "0";
         }

         object.put("networkType", message);
         object.put("userCode", this.appConfig.getUserCode());
         object.put("cpid", this.appConfig.getCpId());
         object.put("appid", this.appConfig.getAppId());
         object.put("imei", DeviceInfo.getImei(context));
         object.put("logtype", 1);
         object.put("UA", "");
         object.put("imsi", this.appConfig.getImsi());
         object.put("reqTime", DeviceInfo.getRequestTime());
      } catch (Exception e) {
         ThrowableExtension.printStackTrace(e);
      }

      return object;
   }

   public void sendLog(Context context, LogParams params, String url) {
      JSONObject baseParams = this.buildBaseParams(context);

      try {
         // A failure here, for example a null params, leaves out the remaining keys, yet the
         // record is still logged and posted below with whatever fields were set.
         baseParams.put("openType", params.getOpenType());
         baseParams.put("isFirst", params.getIsFirst());
         baseParams.put("pushID", params.getPushId());
         baseParams.put("visitType", params.getVisitType());
         baseParams.put("buttonClick", params.getButtonClick());
         baseParams.put("name", params.getName());
         baseParams.put("clickEvent", params.getClickEvent());
         baseParams.put("mainType", params.getMainType());
         baseParams.put("loadingType", params.getLoadingType());
         baseParams.put("isFreePackage", params.getIsFreePackage());
         baseParams.put("isSuccess", params.getIsSuccess());
         baseParams.put("isAutoLogin", params.getIsAutoLogin());
         baseParams.put("isAutoGet", params.getIsAutoGet());
         baseParams.put("ext1", params.getExt1());
         baseParams.put("ext2", params.getExt2());
         baseParams.put("ext3", params.getExt3());
         baseParams.put("ext4", params.getExt4());
         baseParams.put("ext5", params.getExt5());
         baseParams.put("ext6", params.getExt6());
         baseParams.put("ext7", params.getExt7());
         baseParams.put("ext8", params.getExt8());
         baseParams.put("isCache", params.getIsCache());
      } catch (Exception e) {
         String errorMsg = "";
         if(e != null) {
            errorMsg = e.getMessage();
         }

         Logger2.error("sendLog catch error, errorMsg:" + errorMsg);
      }

      Logger2.debug("sendLog, param:" + (baseParams instanceof JSONObject?NBSJSONObjectInstrumentation.toString(baseParams):baseParams.toString()));

      try {
         String logUrl = "https://logs.example/web/logserver/flow/" + url;
         // environment 1 uses the alternate log server
         if(this.appConfig.getEnvironment() == 1) {
            logUrl = "http://203.0.113.12:8060/logserver/flow/" + url;
         }

         // The body is the same JSON text that was logged above, encoded as UTF-8 bytes. Only the
         // encoding exception is caught here, so anything thrown by HttpUtils.post reaches the
         // caller.
         HttpUtils.post(logUrl, new ByteArrayEntity(((baseParams instanceof JSONObject?NBSJSONObjectInstrumentation.toString(baseParams):baseParams.toString()).getBytes("UTF-8"))));
      } catch (UnsupportedEncodingException e) {
         String errorMsg = "";
         if(e != null) {
            errorMsg = e.getMessage();
         }

         Logger2.error("sendLog catch error, errorMsg:" + errorMsg);
      }

   }
}
