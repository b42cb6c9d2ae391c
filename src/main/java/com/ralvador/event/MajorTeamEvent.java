/*
 * Carries one team model to subscribers. The no-argument constructor leaves team null.
 */
package com.ralvador.event;

import com.ralvador.news.model.gson.MajorTeamGsonModel;

/**
 * 通过 EventBus 发送的事件.
 */
public class MajorTeamEvent {

    public MajorTeamGsonModel team;

    public MajorTeamEvent() {
    }

    public MajorTeamEvent(MajorTeamGsonModel team) {
        this.team = team;
    }

}
