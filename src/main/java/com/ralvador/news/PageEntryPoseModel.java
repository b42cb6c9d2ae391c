/*
 * Describes how a page was opened: an action plus an optional list position and pinned flag, built
 * fluently from fromAction or fromClick. addToMap copies only the fields that were set into a
 * statistics parameter map. The class is Serializable, so a pose can be placed in an intent or
 * bundle.
 */
package com.ralvador.news;

import java.io.Serializable;
import java.util.Map;

/**
 * 页面被打开的方式(点击、自动、推送...), 点击时带列表位置和是否置顶, 随统计参数上报.
 */
public class PageEntryPoseModel implements Serializable {

    private String mAction;
    /**
     * -1 means no position was given; addToMap skips any negative value.
     */
    private int mPosition = -1;
    /**
     * Boxed so that null can mean unknown, which addToMap leaves out.
     */
    private Boolean mTop;

    private PageEntryPoseModel(String action) {
        mAction = action;
    }

    /**
     * 以 action 方式打开, 如 "click"、"auto"、"push".
     */
    public static PageEntryPoseModel fromAction(String action) {
        return new PageEntryPoseModel(action);
    }

    /**
     * 点击打开.
     */
    public static PageEntryPoseModel fromClick() {
        return fromAction("click");
    }

    public PageEntryPoseModel action(String action) {
        mAction = action;
        return this;
    }

    /**
     * 点击项在列表中的位置.
     */
    public PageEntryPoseModel position(int position) {
        mPosition = position;
        return this;
    }

    /**
     * 点击项是否是置顶项.
     */
    public PageEntryPoseModel isTop(Boolean top) {
        mTop = top;
        return this;
    }

    /**
     * 把打开方式写进统计参数: pose_action, 有位置时 pose_position, 有置顶信息时 pose_top.
     * pose 为空时不写.
     */
    public static void addToMap(PageEntryPoseModel pose, Map<String, String> map) {
        // Example: fromClick().position(3) yields pose_action=click and pose_position=3, with no
        // pose_top. A null pose or a null map writes nothing.
        if (pose == null || map == null) {
            return;
        }
        if (pose.mAction != null) {
            map.put("pose_action", pose.mAction);
        }
        if (pose.mPosition >= 0) {
            map.put("pose_position", String.valueOf(pose.mPosition));
        }
        if (pose.mTop != null) {
            map.put("pose_top", String.valueOf(pose.mTop));
        }
    }
}
