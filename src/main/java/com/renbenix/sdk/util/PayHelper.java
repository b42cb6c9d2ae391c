/*
 * Turns asynchronous payment steps into one blocking call on the caller's thread. A payment starts
 * either through a mode-selection activity or through a bound remote payment service, and the
 * caller then waits on a shared monitor until another thread posts a result JSON or a timeout ends
 * the wait. notifyResult, the set...Result methods and the service connection's callbacks all
 * write the shared result and wake the waiter under the same lock. A notified flag keeps a wake-up
 * that arrives before the wait from being lost, and a timeout becomes a timeout-status JSON.
 */
package com.renbenix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.renbenix.sdk.app.H5PayActivity;
import com.renbenix.sdk.app.PayModeSelectActivity;
import com.renbenix.sdk.app.PayResultStatus;
import com.renbenix.sdk.app.TransparentCallBackActivity;
import com.renbenix.sdk.config.SdkConfig;
import com.renbenix.sdk.core.SdkContext;
import com.renbenix.sdk.flow.PayFlowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付服务助手类
 */
@NBSInstrumented
public class PayHelper {
    private static PayHelper instance = null;
    /**
     * This monitor is shared with the service connection, and it is created in the constructor, so
     * it exists only after getInstance has run once.
     */
    private static Object lock = null;
    private ServiceConnection connection = new PayServiceConnection();
    /**
     * Holds the latest result JSON; null means no result yet, and each payment method clears it
     * when it starts.
     */
    private String result;
    /**
     * Set by wakeWaiter and cleared after every wait, so a wake-up posted before waitForResult
     * begins makes that wait return at once.
     */
    private boolean notified = false;

    private PayHelper() {
        lock = new Object();
    }

    public static Object getLock() {
        return lock;
    }

    public static PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * Produces {"resultStatus": status text, "result": msg} and returns null only if building the
     * JSON threw.
     */
    private String buildResultJson(PayResultStatus status, String msg) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("resultStatus", status.getText());
            json.put("result", msg);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return json == null ? null : NBSJSONObjectInstrumentation.toString(json);
    }

    /**
     * 启动透明无UI的Activity
     */
    private void launchCallbackActivity() {
        Intent intent = new Intent(SdkContext.getInstance().context, TransparentCallBackActivity.class);
        SdkContext.getInstance().currentActivity.startActivity(intent);
    }

    private boolean isConnected() {
        return ((PayServiceConnection) connection).getPayService() != null;
    }

    /**
     * 使用Activity支付
     */
    public String payWithActivity(Activity activity, String orderInfo) {
        // Both fields are reset so that a result or wake-up left over from an earlier payment
        // cannot end this one.
        result = null;
        notified = false;
        Intent intent = new Intent(activity, PayModeSelectActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        activity.startActivity(intent);

        waitForResult(SdkConfig.getPayTimeout());

        if (result == null) {
            //超时
            result = buildResultJson(PayResultStatus.REQ_PAY_TIMEOUT, "支付超时");
        }else{
            // A result containing "1004" does not end the call: the method waits a second
            // pay-timeout period. If the field still holds that same string object afterwards, the
            // result is replaced with a timeout result.
            if(result.contains("1004")){
                String first = result;
                waitForResult(SdkConfig.getPayTimeout());
                if (result == first) {
                    //超时
                    result = buildResultJson(PayResultStatus.REQ_PAY_TIMEOUT, "支付超时");
                }
            }
        }

        return result;
    }

    /**
     * 使用服务支付
     */
    public String payWithOrder(String orderInfo) {
        result = null;
        notified = false;

        //1.获取epa的服务并绑定服务的连接
        registerClient();

        // This wait ends when onServiceConnected calls wakeWaiter or when the connect timeout
        // passes; isConnected then tells which of the two happened.
        waitForResult(SdkConfig.getConnectTimeout());

        //2.服务连接，利用服务拉起收银台
        if (isConnected()) {
            //服务已连接，先启动透明Activity
            launchCallbackActivity();
            // Gives the transparent callback activity up to five seconds, or until something wakes
            // the waiter, before the pay call is sent.
            waitForResult(5 * 1000); //5秒

            ((PayServiceConnection) connection).pay(orderInfo);
            // Blocks until the remote callback or a set...Result method posts a result, or until
            // the pay timeout passes.
            waitForResult(SdkConfig.getPayTimeout());
            if (result == null) {
                //支付超时
                PayFlowManager.getInstance().cancelFlow();
                result = buildResultJson(PayResultStatus.REQ_PAY_TIMEOUT, "支付超时");
            }
        } else {
            //连接超时
            PayFlowManager.getInstance().cancelFlow();
            result = buildResultJson(PayResultStatus.REQ_CONNECT_TIMEOUT, "连接超时");
        }
        // Finishes any open pay activity and unbinds on both the paid path and the timeout path.
        unregisterClient();

        return result;
    }

    public void startH5Pay(Activity activity, String orderInfo) {
        Intent intent = new Intent(activity, H5PayActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        activity.startActivity(intent);
        // The calling activity is finished right after the H5 page starts, so the H5 screen takes
        // its place.
        activity.finish();
    }

    /**
     * 通知支付结果
     */
    public void notifyResult(String response) {
        // The write and the wake-up happen under the lock, so the waiting payment method sees the
        // new value when it resumes.
        synchronized (lock) {
            result = response;
            wakeWaiter();
        }
    }

    /**
     * 注册客户端
     */
    public void registerClient() {
        Logger2.info("PayHelper", "registerClient");
        Intent serviceIntent = new Intent();
        // The explicit action and target package address the external payment app's service; the
        // caller's package name and SDK version go along as extras. Starting the service before
        // binding keeps it running on its own even after unbindService.
        serviceIntent.setAction("com.renbenix.android.RenbenixGphone.IRenbeNix");
        serviceIntent.setPackage("com.suning.mobile.epa");
        serviceIntent.putExtra("externalPkgName", SdkContext.getInstance().context.getPackageName());
        serviceIntent.putExtra("exSDKVersion", SdkConfig.getVersion());

        SdkContext.getInstance().context.startService(serviceIntent);
        SdkContext.getInstance().context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unregisterClient() {
        if (SdkContext.getInstance().payActivity != null) {
            SdkContext.getInstance().payActivity.finish();
        }
        ((PayServiceConnection) connection).unregisterCallback();
        if (connection != null) {
            SdkContext.getInstance().context.unbindService(connection);
        }
    }

    /**
     * 设置支付取消结果
     */
    public void setCancelledResult() {
        // setCancelledResult and setAbortedResult produce the same cancel JSON.
        synchronized (lock) {
            result = buildResultJson(PayResultStatus.REQ_CANCEL_CODE, "操作取消");
            wakeWaiter();
        }
    }

    /**
     * 支付成功
     */
    public void setSuccessResult() {
        synchronized (lock) {
            result = buildResultJson(PayResultStatus.REQ_SUCCESS_CODE, "支付成功");
            wakeWaiter();
        }
    }

    /**
     * 支付失败
     */
    public void setFailResult() {
        synchronized (lock) {
            result = buildResultJson(PayResultStatus.REQ_FAIL_CODE, "支付失败");
            wakeWaiter();
        }
    }

    /**
     * 支付中止
     */
    public void setAbortedResult() {
        synchronized (lock) {
            result = buildResultJson(PayResultStatus.REQ_CANCEL_CODE, "操作取消");
            wakeWaiter();
        }
    }

    /**
     * 跳转WAP支付
     */
    public void setWapResult() {
        synchronized (lock) {
            result = buildResultJson(PayResultStatus.REQ_WAP_CODE, "进入wap流程");
            wakeWaiter();
        }
    }

    /**
     * The wait ends on notify, on timeout or on a spurious wake-up, and it is skipped if a wake-up
     * has already arrived. notified is then cleared in every case, so each wake-up ends at most
     * one wait. A timeout of 0 would mean waiting with no time limit.
     */
    private void waitForResult(int ms) {
        synchronized (lock) {
            try {
                // 睡眠一段时间
                if (!notified) {
                    lock.wait(ms);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            notified = false;
        }
    }

    public void wakeWaiter() {
        synchronized (lock) {
            notified = true;
            // notify wakes at most one thread waiting on the lock.
            lock.notify();
        }
    }
}
