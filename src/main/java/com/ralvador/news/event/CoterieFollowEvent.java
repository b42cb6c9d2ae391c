package com.ralvador.news.event;

import com.ralvador.news.model.gson.CoterieModel;

/**
 * 圈子关注或取关的结果; 失败时 type 为 5, message 是提示. 它也是一个 FollowChangeEvent (action 即 type),
 * 圈子列表由此得知.
 */
public class CoterieFollowEvent extends FollowChangeEvent {

    public int type;

    public CoterieFollowEvent() {
    }

    public CoterieFollowEvent(int type, CoterieModel model, boolean success, String message) {
        this.type = this.action = type;
        this.model = model;
        this.success = success;
        this.message = message;
    }
}
