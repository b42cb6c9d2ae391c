/*
 * Runs calls into the Xiaowo SDK one at a time from a static queue of FlowTask objects. enqueue
 * adds a task and calls processNext when nothing is running or the running task started more than
 * 15 seconds ago. processNext takes the head of the queue, stamps its start time and dispatches it
 * by type: 1 orders, 2 adds flow, 3 queries flow. The order and query callbacks store the result
 * code and any returned URLs on the shared account, then call processNext, which chains the queue
 * forward.
 */
package com.tm.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.tm.sdk.cache.FlowTask;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.utils.SdkEnvironment;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowRequestDispatcher {
    /**
     * Tasks waiting in FIFO order. The list is null until ensureQueue runs, and processNext does
     * nothing while it is null.
     */
    private static List<FlowTask> pendingTasks = null;
    /**
     * Task most recently dispatched. It is null after the queue drains, which lets enqueue start
     * work at once.
     */
    private static FlowTask currentTask;

    private static SdkResult orderResultCallback = new SdkResult() {

        @Override
        public void onResult(int i, String resultStr) {
            SdkEnvironment.getAccount().setResultCode(i);
            try {
                JSONObject result = new JSONObject(resultStr);

                SdkEnvironment.getAccount().setPhoneNumber(result.optString("phoneNumber"));

                // getJSONArray throws when "data" is missing or is not an array. The catch then
                // requests the URL list but does not call processNext.
                JSONArray ja = result.getJSONArray("data");
                if (null != ja && ja.length() > 0) {
                    parseUrlArray(ja);
                } else {
                    // An empty list falls back to fetching the URL list through Proxy, and the
                    // queue still advances.
                    Proxy.doXiaowoGetUrlList();
                }
                processNext(SdkEnvironment.getAppContext());
            } catch (JSONException e) {
                Proxy.doXiaowoGetUrlList();
                e.printStackTrace();
            }
        }
    };

    private static SdkResult flowQueryResultCallback = new SdkResult() {

        @Override
        public void onResult(int i, String resultStr) {
            SdkEnvironment.getAccount().setResultCode(i);
            try {
                // Only a zero result code has its text parsed as a JSON array of URLs. Any other
                // code only advances the queue.
                if (i == 0) {
                    JSONArray ja = new JSONArray(resultStr);
                    if (null != ja && ja.length() > 0) {
                        parseUrlArray(ja);
                    }
                }
                processNext(SdkEnvironment.getAppContext());
            } catch (JSONException e) {
                // A malformed array skips processNext, so remaining tasks wait for a later
                // enqueue.
                e.printStackTrace();
            }
        }
    };


    public static void ensureQueue() {
        if (null == pendingTasks) {
            pendingTasks = new ArrayList<>();
        }
    }

    /**
     * 从队列取得一个任务执行
     */
    public static void processNext(Context context) {
        try {
            if (null != pendingTasks) {
                // Cleared before the lookup so that an empty queue leaves no current task.
                currentTask = null;
                Iterator<FlowTask> iter = pendingTasks.iterator();
                if (iter.hasNext()) {
                    currentTask = iter.next();
                    // Removing through the iterator takes the head off the list, so each task is
                    // dispatched once.
                    iter.remove();
                    // enqueue reads this start time for its 15-second timeout.
                    currentTask.setStartTime(System.currentTimeMillis());
                    if (currentTask.getType() == 1) {
                        com.unicom.xiaowo.XiaowoSdk.getInstance().order(context,
                                currentTask.getAppId(),
                                currentTask.getAppSecret(),
                                currentTask.getAppName(),
                                orderResultCallback);
                    } else if (currentTask.getType() == 2) {
                        com.unicom.xiaowo.XiaowoSdk.getInstance().addFlow(
                                context,
                                currentTask.getProductId(),
                                currentTask.getOrderId(),
                                currentTask.getUserId(),
                                currentTask.getExtra()
                        );
                        // addFlow gets no callback, so its code is set to 0 right after the call.
                        // The queue is not advanced from here.
                        SdkEnvironment.getAccount().setAddFlowCode(0);
                    } else if (currentTask.getType() == 3) {
                        com.unicom.xiaowo.XiaowoSdk.getInstance().queryFlow(context,
                                currentTask.getUserId(),
                                currentTask.getAppId(),
                                currentTask.getAppSecret(),
                                flowQueryResultCallback);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 将一个任务加入队列
     */
    public static void enqueue(Context context, FlowTask task) {
        ensureQueue();
        // A null task is not queued, but the call can still start processing of queued tasks.
        if (null != task) {
            pendingTasks.add(task);
        }
        // Start the next task when idle or when the current one has run for more than 15 seconds
        if (null == currentTask || System.currentTimeMillis() - currentTask.getStartTime() > 15 * 1000) {
            processNext(context);
        }
    }

    /**
     * Reads objects keyed by "urlId". "order" sets the order URL and its query string, "flowquery"
     * sets the query URL, and other ids are ignored. A JSONException stops the loop and keeps
     * entries already applied.
     */
    private static void parseUrlArray(JSONArray ja) {
        try {
            int n = ja.length();
            for (int i = 0; i < n; i++) {
                JSONObject urlObj = (JSONObject) ja.get(i);
                if (urlObj.getString("urlId").equals("order")) {
                    String url = urlObj.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        SdkEnvironment.getAccount().setOrderUrl(url);
                        // For "x/p?a=1", the index after the '?' is 4, so the params are "a=1".
                        // With no '?', lastIndexOf gives -1 and the index becomes 0, so the whole
                        // URL becomes the params. A trailing '?' leaves the params empty.
                        int paramStartIdx = url.lastIndexOf('?') + 1;
                        String param = "";
                        if (paramStartIdx < url.length()) {
                            param = url.substring(paramStartIdx);
                        }
                        SdkEnvironment.getAccount().setOrderParams(param);
                    }
                } else if (urlObj.getString("urlId").equals("flowquery")) {
                    String url = urlObj.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        SdkEnvironment.getAccount().setFlowQueryUrl(url);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
