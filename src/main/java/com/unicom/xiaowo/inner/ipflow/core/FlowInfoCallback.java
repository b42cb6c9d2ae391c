/*
 * Turns a flow-info HTTP reply into a single call to flowInfoListener.onResult. The body is read
 * as text and parsed by ResponseParser.parseFlowInfo. A body that parses gives code 0 whatever
 * rescode the server sent. A missing stream, an empty body, a failed parse or a transport failure
 * each give code 1 with false and a null FlowInfo.
 */
package com.unicom.xiaowo.inner.ipflow.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.unicom.xiaowo.inner.ipflow.listener.FlowInfoListener;
import com.unicom.xiaowo.inner.ipflow.log.base.Logger2;
import com.unicom.xiaowo.inner.ipflow.model.FlowInfo;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtils;

import java.io.InputStream;

final class FlowInfoCallback implements com.unicom.xiaowo.inner.ipflow.net.ResponseCallback {
   final FlowInfoListener flowInfoListener;

   FlowInfoCallback(FlowInfoListener listener) {
      this.flowInfoListener = listener;
   }

   @Override
   public void onResponse(InputStream response) {
      if(response != null) {
         String resp = StreamUtils.readString(response);
         if(!resp.equals("")) {
            FlowInfo flowInfo = ResponseParser.parseFlowInfo(resp);
            // The server's rescode is not checked here, so a non-"0000" reply still gives code 0
            // and stays in flowInfo for the listener to inspect.
            if(flowInfo != null) {
               if(flowInfo.getResultMessage() != null) {
                  this.flowInfoListener.onResult(Integer.valueOf(0), Boolean.valueOf(true), flowInfo);
               } else {
                  this.flowInfoListener.onResult(Integer.valueOf(0), Boolean.valueOf(false), flowInfo);
               }
            } else {
               this.flowInfoListener.onResult(Integer.valueOf(1), Boolean.valueOf(false), null);
            }
         } else {
            this.flowInfoListener.onResult(Integer.valueOf(1), Boolean.valueOf(false), null);
         }
      } else {
         this.flowInfoListener.onResult(Integer.valueOf(1), Boolean.valueOf(false), null);
      }

   }

   @Override
   public void onFailure(Exception exception) {
      ThrowableExtension.printStackTrace(exception);
      this.flowInfoListener.onResult(Integer.valueOf(1), Boolean.valueOf(false), null);
      Logger2.error("get user flow info response on error");
   }
}
