/*
 * A process-wide poller that requests the online count for one category every 10 seconds on the
 * main looper and passes each count to the registered callbacks. start records the activity and
 * category, replaces the Handler, registers the caller and fires the first request, and each
 * response or error schedules the next one. stop cancels pending polls, clears the handler and
 * activity, and unregisters the caller. requestOnlineNum reads the activity and category, so start
 * must come first, and stop should receive the same activity that was passed to start.
 */
package com.galvodor.race;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;
import com.android.volley2.request.GsonRequest;
import com.ralvador.core.UserCenter;
import com.ralvador.core.http.HttpTools;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.DqdJson;
import com.galvodor.race.model.RaceCountModel;

import java.util.HashMap;

public class OnlineNumCenter {

    private String categoryId;
    /**
     * Keyed by the caller's hashCode, so callers with equal hashes share one slot. addCallback
     * keeps the first callback stored under a key and ignores later ones.
     */
    private SparseArray<OnOnlineNumRefreshCallback> callbacks = new SparseArray<>();
    private BaseDqdActivity activity;


    private OnlineNumCenter() {

    }

    private static final class SingletonHolder {

        private static final OnlineNumCenter INSTANCE = new OnlineNumCenter();

    }

    public static OnlineNumCenter getInstance() {

        return SingletonHolder.INSTANCE;
    }

    private void addCallback(Object caller, OnOnlineNumRefreshCallback callback) {
        int hash = caller.hashCode();
        if (callbacks.get(hash) == null) {
            callbacks.put(hash, callback);
        }
    }

    private void removeCallback(Object caller) {
        int hash = caller.hashCode();
        if (callbacks.get(hash) != null) {
            callbacks.remove(hash);
        }
    }


    private void notifyOnlineNum(int onlineNum) {
        for (int i=0;i<callbacks.size();i++) {
            callbacks.get(callbacks.keyAt(i)).onOnlineNumRefresh(onlineNum);
        }
    }


    public void start(BaseDqdActivity activity, String categoryId, OnOnlineNumRefreshCallback callback) {
        this.activity = activity;
        this.categoryId = categoryId;
        // Cancelling the old handler's pending polls and swapping in a new handler means a restart
        // leaves only one poll chain running.
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(Looper.getMainLooper());
        addCallback(activity, callback);
        requestOnlineNum();
    }

    Handler handler;
    private void requestOnlineNum() {
        final UserEntity user = UserCenter.getInstance().getCurrentUser();
        String url = AppGlobals.ApiUrls.kwasHost + "/app/kwas/count?cid=" + categoryId + "&uid=" + user.getId();
        String tag = activity.getRequestTag();
        // Captures the handler current at send time. The listeners below reschedule only if it is
        // still current, so a response that arrives after stop (handler null) or after a restart
        // (new handler) does not start a second chain.
        final Handler requestHandler = handler;
        // method 0 is a GET request
        GsonRequest<RaceCountModel> request = new GsonRequest<>(0, url, RaceCountModel.class, activity.getHeader(),
                new HashMap<String, String>(), new Response.Listener<RaceCountModel>() {
            @Override
            public void onResponse(RaceCountModel response) {
                if (response != null) {
                    // A negative count is clamped before notifying, so -3 reaches the callbacks as
                    // 0.
                    if (response.count < 0) {
                        response.count = 0;
                    }
                    notifyOnlineNum(response.count);
                }
                if (handler == requestHandler) {
                    scheduleRefresh();
                }
            }
        }, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors also reschedule, so polling keeps going after a failed request.
                if (handler == requestHandler) {
                    scheduleRefresh();
                }
            }
        }, new DqdJson.Parser(RaceCountModel.class));

        HttpTools.getInstance().add(request, tag);
    }


    private void scheduleRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOnlineNum();
            }
        }, 10000);
    }


    public interface OnOnlineNumRefreshCallback{
        void onOnlineNumRefresh(int onlineNum);
    }

    public void stop(Activity caller) {

        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        activity = null;
        removeCallback(caller);
    }
}
