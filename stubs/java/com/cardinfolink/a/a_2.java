// Stand-in for the cardinfolink payment SDK's pay entry (com.cardinfolink.a.a_2, not served by any registry): billing answers unpaid, so no pay page opens.
package com.cardinfolink.a;

import android.app.Activity;
import android.util.Log;

/**
 * 支付入口替身：不打开支付页面，订单保持未支付。
 */
public class a_2 {

    /** 调起订单 tradeNo 的支付；替身只记日志。 */
    public static void a(Activity activity, String tradeNo) {
        Log.w("cardinfolink", "pay not available, trade " + tradeNo + " stays unpaid");
    }
}
