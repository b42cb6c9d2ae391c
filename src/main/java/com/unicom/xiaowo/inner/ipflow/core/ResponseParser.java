/*
 * Static parsers that map a reply's JSON text onto a CheckResult or FlowInfo model, returning null
 * instead of throwing when the text is not JSON or lacks a required key. Both parsers read rescode
 * and resmsg. The flow-info parser also copies the data array as serialized JSON text, but only
 * when rescode is "0000".
 */
package com.unicom.xiaowo.inner.ipflow.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.unicom.xiaowo.inner.ipflow.model.CheckResult;
import com.unicom.xiaowo.inner.ipflow.model.FlowInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ResponseParser {
   public static CheckResult parseCheckResult(String s) {
      Object parsed;
      CheckResult result;
      try {
         result = new CheckResult();
         JSONObject json = NBSJSONObjectInstrumentation.init(s);
         // getString throws when rescode or resmsg is absent, so a reply missing either one yields
         // null rather than a half-filled result.
         String rescode = json.getString("rescode");
         result.setResultCode(rescode);
         String resmsg = json.getString("resmsg");
         result.setResultMessage(resmsg);
      } catch (JSONException e) {
         ThrowableExtension.printStackTrace(e);
         parsed = null;
         return (CheckResult)parsed;
      }

      parsed = result;
      return (CheckResult)parsed;
   }

   public static FlowInfo parseFlowInfo(String s) {
      Object parsed;
      FlowInfo flowInfo;
      try {
         flowInfo = new FlowInfo();
         JSONObject json = NBSJSONObjectInstrumentation.init(s);
         String rescode = json.getString("rescode");
         flowInfo.setResultCode(rescode);
         String resmsg = json.getString("resmsg");
         flowInfo.setResultMessage(resmsg);
         // Only the success code is read for data. If rescode is "0000" but data is missing or is
         // not an array, getJSONArray throws and the whole result becomes null.
         if(rescode.equals("0000")) {
            JSONArray data = json.getJSONArray("data");
            flowInfo.setData((data instanceof JSONArray?NBSJSONArrayInstrumentation.toString((JSONArray)data):data.toString()));
         }
      } catch (JSONException e) {
         ThrowableExtension.printStackTrace(e);
         parsed = null;
         return (FlowInfo)parsed;
      }

      parsed = flowInfo;
      return (FlowInfo)parsed;
   }
}
