package com.ralvador.news.event;

import com.ralvador.news.model.gson.CoterieModel;

/**
 * 圈子关注或取关的结果; 失败时 type 为 5, message 是提示.
 */
public class CoterieFollowEvent {

    public int type;
    public CoterieModel model;
    public boolean success;
    public String message;

    public CoterieFollowEvent() {
    }

    public CoterieFollowEvent(int type, CoterieModel model, boolean success, String message) {
        this.type = type;
        this.model = model;
        this.success = success;
        this.message = message;
    }
}
