/*
 * Reports analytics events: init configures the Sensors Analytics SDK for the app, and the track
 * methods build a JSONObject of properties and send it. Most send through EventReporter;
 * trackEvent sends straight to the SDK. The track overloads fill in defaults and funnel into
 * trackFull or trackVideo, which add page details from a StatEvent through fillPageInfo before
 * sending. StatEvent extras are written after the fixed fields, so a key set both ways is reported
 * with the StatEvent value.
 */
package com.ralvador.news.util.stats;

import android.app.Application;
import android.text.TextUtils;

import com.ralvador.core.AppCore;
import com.ralvador.library.analytics.EventReporter;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {

    static final SensorsDataAPI.DebugMode debugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;

    /**
     * Must run before trackEvent, which fetches the SDK with the one-argument sharedInstance; the
     * later calls here rely on the instance created by the first call.
     */
    public static void init(final Application application) {
        String SA_SERVER_URL = "";
        SensorsDataAPI.sharedInstance(application, SA_SERVER_URL, "", debugMode);

        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        // Automatic tracking is set for app start, app end and screen views; other events here
        // come from the explicit track methods.
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        SensorsDataAPI.sharedInstance(application).enableAutoTrack(eventTypeList);

        SensorsDataAPI.sharedInstance(application).login(AppUtils.getLoginId(application));

        // The SDK attaches super properties to each later event; they are read once here, so user
        // details that change after init are not reflected until registered again.
        try {
            JSONObject properties = new JSONObject();
            properties.put("user_agent", AppUtils.getUserAgent(application));
            UserEntity userEntity = AppUtils.getUserInfo(application);
            // With no stored user, only user_agent is registered.
            if (userEntity != null) {
                properties.put("username", userEntity.getUsername());
                properties.put("avatar", userEntity.getAvatar());
                properties.put("following_total", userEntity.getFollowing_total());
                properties.put("follower_total", userEntity.getFollowers_total());
                properties.put("gender", userEntity.getGender());
                properties.put("phone_number", userEntity.getPhone_number());
            }
            SensorsDataAPI.sharedInstance(application).registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void trackWithStatus(StatEvent statEvent, String eventName, String pageName, String elementName, String pageId, String status) {
        // Fills index and elementID with empty strings and the duration with 0 before handing off
        // to trackFull.
        trackFull(statEvent, eventName, pageName, elementName, pageId, "", "", 0.0f, status);
    }

    /**
     * 默认情况下 index、 elementID、 status全为空，eventDuration为0
     */
    public static void trackBasic(StatEvent statEvent, String eventName, String pageName, String elementName, String pageId) {
        trackWithDuration(statEvent, eventName, pageName, elementName, pageId, "", "", 0f);
    }

    /**
     * 默认情况下其余字段为空
     */
    public static void trackWithIds(StatEvent statEvent, String eventName, String pageName, String elementName, String pageId, String index, String elementID) {
        trackWithDuration(statEvent, eventName, pageName, elementName, pageId, index, elementID, 0.0f);
    }

    public static void trackWithIdsAndStatus(StatEvent statEvent, String eventName, String pageName, String elementName, String pageId, String index, String elementID, String status) {
        trackFull(statEvent, eventName, pageName, elementName, pageId, index, elementID, 0.0f, status);
    }

    /**
     * 不含status的事件统计
     */
    public static void trackWithDuration(StatEvent statEvent, String eventName, String pageName, String elementName, String pageId, String index, String elementID, float eventDuration) {
        // trackBasic, trackWithIds and trackWithIndex all pass through here, so their events
        // always carry an empty status.
        trackFull(statEvent, eventName, pageName, elementName, pageId, index, elementID, eventDuration, "");
    }

    /**
     * 完整的事件统计
     */
    public static void trackFull(StatEvent statEvent, String eventName, String pageName, String elementName, String pageId, String index, String elementID, float eventDuration, String status) {
        // Fixed fields go in first, then fillPageInfo: if the StatEvent was built with
        // withPageId("p2") while pageId is "p1", the reported page_id is "p2", because the extras
        // overwrite it.
        JSONObject properties = new JSONObject();
        try {
            //页面名称
            properties.put("page_name", pageName);
            //元素名称
            properties.put("element_name", elementName);
            //页面id
            properties.put("page_id", pageId);
            //元素列表位置
            properties.put("index_position", index);
            //元素ID
            properties.put("element_id", elementID);
            //事件时长
            properties.put("event_duration", eventDuration);
            //状态
            properties.put("status", status);

            fillPageInfo(properties, statEvent);
            EventReporter.track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按键频率
     */
    public static void trackKeyFrequency(String keyName, int frequencyCount) {
        JSONObject properties = new JSONObject();
        try {
            //页面名称
            properties.put("page_name", "community_click");
            //按键频率上报
            properties.put("dqd_keyname", keyName);
            //次数
            properties.put("dqd_frequency_count", frequencyCount);

            // The key name doubles as the event name, and no StatEvent page details are added.
            EventReporter.track(keyName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误报错统计
     */
    public static void trackError(String event, String location, String eMsg) {
        JSONObject properties = new JSONObject();
        try {
            //错误发生的位置
            properties.put("location", location);
            //错误信息
            properties.put("eMsg", eMsg);

            EventReporter.track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计时若不需要页面停留时间，使用此方法。默认情况下status,eventDuration全为空
     */
    public static void trackWithIndex(StatEvent statEvent, String eventName, String pageName, String pageId, String elementName, String elementId, int indexPosition) {
        // pageId comes before elementName in this signature and is reordered on the call; an
        // indexPosition of 3 is sent as the string "3".
        trackWithDuration(statEvent, eventName, pageName, elementName, pageId, indexPosition + "", elementId, 0.0f);
    }

    /**
     * 视频专属统计
     */
    public static void trackVideo(StatEvent statEvent, String eventName, String url, int urlAvailability, long firstViewTime, String videoResolution, String videoFrameRate, String videoBitrate, String urlIp) {
        JSONObject properties = new JSONObject();
        try {
            //页面名称
            properties.put("page_name", "community_click");
            //事件名称
            properties.put("dqd_keyname", eventName);
            //视频链接
            properties.put("dqd_url", url);
            //链接可用性
            properties.put("dqd_url_availability", urlAvailability);
            //视频首屏时间
            properties.put("dqd_first_view_time", firstViewTime);
            //视频分辨率:
            properties.put("dqd_video_resolution", videoResolution);
            //视频帧率:
            properties.put("dqd_video_frame_rate", videoFrameRate);
            //视频码率:
            properties.put("dqd_video_bitrate", videoBitrate);
            //url所在ip地址
            properties.put("dqd_url_ip", urlIp);

            fillPageInfo(properties, statEvent);
            EventReporter.track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报链接可用性，不含视频参数
     */
    public static void trackUrl(StatEvent statEvent, String eventName, String url, int urlAvailability, long firstViewTime, String urlIp) {
        // The four video fields are passed as null, and org.json's put drops a key whose value is
        // null, so those keys are absent from the event.
        trackVideo(statEvent, eventName, url, urlAvailability, firstViewTime, null, null, null, urlIp);
    }

    public static void trackClick(StatEvent statEvent) {
        trackEvent(statEvent, "community_click");
    }

    /**
     * 根据StatEvent记录信息，进行上报
     */
    private static void trackEvent(StatEvent statEvent, final String eventName) {
        // Unlike the other track methods this goes to the SDK directly, not through EventReporter,
        // and sends only the StatEvent page details; any exception is caught and printed.
        try {
            JSONObject properties = new JSONObject();
            fillPageInfo(properties, statEvent);
            SensorsDataAPI.sharedInstance(AppCore.getApplication()).track(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送到library上报
     */
    public static void sendToLibrary(JSONObject properties, String eventName) {
        EventReporter.track(eventName, properties);
    }

    /**
     * 根据StatEvent中的信息，填充JSONObject
     */
    private static void fillPageInfo(JSONObject properties, StatEvent statEvent) throws JSONException {
        // Nothing is added unless a StatEvent with a page is given, so events from fromContext
        // with a context that is not an IStatPage carry no page details and no extras.
        if (properties != null && statEvent != null && statEvent.page != null) {
            properties.put("page", statEvent.page.getPageSpecificName());
            properties.put("dqd_referer", statEvent.page.getFrontPage());
            if (!TextUtils.isEmpty(statEvent.action)) {
                properties.put("action", statEvent.action);
            }
            if (!TextUtils.isEmpty(statEvent.area)) {
                properties.put("area", statEvent.area);
            }
            if (!TextUtils.isEmpty(statEvent.title)) {
                properties.put("title", statEvent.title);
            }
            if (!TextUtils.isEmpty(statEvent.href)) {
                properties.put("href", statEvent.href);
            }
            // -1 is StatEvent's unset default; the index is sent as a string, so 2 becomes "2".
            if (statEvent.index != -1) {
                properties.put("position", statEvent.index + "");
            }
            if (statEvent.extras.size() > 0) {
                // HashMap order is unspecified, and each extra overwrites any property of the same
                // name already present.
                Iterator<String> iterator = statEvent.extras.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    properties.put(key, statEvent.extras.get(key));
                }
            }
        }
    }

}
