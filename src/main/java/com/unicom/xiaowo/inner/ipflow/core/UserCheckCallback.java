package com.unicom.xiaowo.inner.ipflow.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.unicom.xiaowo.inner.ipflow.listener.UserCheckListener;
import com.unicom.xiaowo.inner.ipflow.log.base.Logger2;
import com.unicom.xiaowo.inner.ipflow.model.CheckResult;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtils;

import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * Maps a user-check reply to listener codes: the server's own rescode when the body parses, 1 for
 * an empty or unparseable body or a non-timeout failure, 2 for a timeout and 5 for a missing stream.
 */
final class UserCheckCallback implements com.unicom.xiaowo.inner.ipflow.net.ResponseCallback {
   final UserCheckListener userCheckListener;

   UserCheckCallback(UserCheckListener listener) {
      this.userCheckListener = listener;
   }

   @Override
   public void onResponse(InputStream response) {
      if(response != null) {
         String resp = StreamUtils.readString(response);
         if(!resp.equals("")) {
            CheckResult result = ResponseParser.parseCheckResult(resp);
            // A body that is not valid JSON gives a null result, which is reported as code 1.
            if(result != null) {
               this.userCheckListener.onResult(Integer.valueOf(result.getResultCode()), result);
            } else {
               this.userCheckListener.onResult(Integer.valueOf(1), null);
            }
         } else {
            this.userCheckListener.onResult(Integer.valueOf(1), null);
         }
      } else {
         // no response stream at all is reported as code 5
         Logger2.debug("check user response FAILED");
         this.userCheckListener.onResult(Integer.valueOf(5), null);
      }

   }

   @Override
   public void onFailure(Exception exception) {
      ThrowableExtension.printStackTrace(exception);
      // Code 2 lets callers tell a timeout apart from other failures.
      if(exception instanceof SocketTimeoutException) {
         this.userCheckListener.onResult(Integer.valueOf(2), null);
      } else {
         this.userCheckListener.onResult(Integer.valueOf(1), null);
         Logger2.error("check user response on error");
      }

   }
}
