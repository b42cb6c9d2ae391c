/*
 * Measures how long page steps take and reports each measurement to the stats library. startTimer
 * records a StatEvent under a key. endTimer finds it by the same key, computes durations, turns
 * the fields into JSON and sends it, then removes the key. Each key holds one pending timer, so
 * starting it again replaces the earlier start.
 */
package com.ralvador.news.util;

import com.ralvador.core.AppCore;
import com.ralvador.news.db.UserDbHelper;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.stats.SensorsTracker;
import com.ralvador.news.util.stats.StatEvent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApmTimer {

    private static volatile ApmTimer instance;

    private HashMap<String, StatEvent> timers;

    private ApmTimer() {
        timers = new HashMap<>();
    }

    /**
     * Lazy singleton with double-checked locking. The volatile field makes the second check see a
     * fully built instance.
     */
    public static ApmTimer getInstance() {
        if(instance == null) {
            synchronized (ApmTimer.class) {
                if (instance == null) {
                    instance = new ApmTimer();
                }
            }
        }

        return instance;
    }

    public void startTimer(String pageName, String key, long time) {
        StatEvent event = new StatEvent();
        UserEntity user  = UserDbHelper.getCachedUser(AppCore.getApplication());
        // With no cached user, the id is 0. Note that it is stored in loadTime, and fillJson later
        // sends that as "dqd_user_id".
        long userId = user == null ? 0 : user.getId();
        event.setLoadTime(userId);

        event.setStartTime(time);
        event.setStatus(key);
        event.setPageName(pageName);

        timers.put(key, event);
    }

    /**
     * Does nothing if the key was never started or has already ended. For example, a start at 1000
     * and an endTime of 1500 give time 500. For every key except "dqd_apm_start_time",
     * request_time is endTime minus the startTime argument.
     */
    public void endTimer(String status, String key, long startTime, long endTime) {
        StatEvent event = timers.get(key);
        if(event == null) {
            return;
        }
        long duration = endTime - event.startTime;
        event.setDuration(duration);
        if(!"dqd_apm_start_time".equals(key)) {
            event.endTime = endTime - startTime;
        }
        event.keyName = status;

        JSONObject jsonObject = new JSONObject();
        fillJson(jsonObject, event);

        SensorsTracker.sendToLibrary(jsonObject, event.pageName);

        timers.remove(key);
    }

    /**
     * A put that throws is only logged, so the fields put before it are still sent.
     */
    private void fillJson(JSONObject json, StatEvent event) {
        try {
            json.put("time", event.duration);
            json.put("request_time", event.endTime);
            json.put("error_code", event.keyName);
            json.put("dqd_user_id", event.loadTime);
            json.put("Referer", event.status);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
