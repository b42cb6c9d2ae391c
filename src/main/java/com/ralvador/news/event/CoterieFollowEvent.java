package com.ralvador.news.event;

import com.ralvador.news.model.gson.CoterieModel;

/**
 * 圈子关注或取关的结果, 作为 FollowChangeEvent 由圈子列表得知: action 是关注的类型, 失败时为 5, message 是提示.
 */
public class CoterieFollowEvent extends FollowChangeEvent {

    public CoterieFollowEvent() {
    }

    public CoterieFollowEvent(int type, CoterieModel model, boolean success, String message) {
        this.action = type;
        this.model = model;
        this.success = success;
        this.message = message;
    }
}
