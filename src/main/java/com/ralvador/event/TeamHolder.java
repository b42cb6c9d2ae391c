/*
 * Wraps a single MajorTeamGsonModel so it can be passed as one object.
 */
package com.ralvador.event;

import com.ralvador.news.model.gson.MajorTeamGsonModel;

public class TeamHolder {

    public MajorTeamGsonModel team;

    public TeamHolder(MajorTeamGsonModel team) {
        this.team = team;
    }
}
