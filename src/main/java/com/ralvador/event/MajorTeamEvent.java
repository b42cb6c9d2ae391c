package com.ralvador.event;

import com.ralvador.news.model.gson.MajorTeamGsonModel;

public class MajorTeamEvent {

    public MajorTeamGsonModel team;

    public MajorTeamEvent() {
    }

    public MajorTeamEvent(MajorTeamGsonModel team) {
        this.team = team;
    }

}
