// Stand-in for the payment plugin's MyTask (task.MyTask, shipped inside a payment SDK no registry serves): the order follow-up run when Alipay is missing; a payment stand-in, so it contacts no server.
package task;

import android.os.AsyncTask;
import android.util.Log;

/**
 * 未安装支付宝时对订单的后续处理。支付 SDK 的替身不联网：只记录订单号，订单保持未支付。
 */
public class MyTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "MyTask";

    @Override
    protected Void doInBackground(String... outTradeNos) {
        for (String outTradeNo : outTradeNos) {
            Log.i(TAG, "order not paid: " + outTradeNo);
        }
        return null;
    }
}
