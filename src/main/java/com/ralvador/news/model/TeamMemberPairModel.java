package com.ralvador.news.model;

import java.io.Serializable;

public class TeamMemberPairModel implements Serializable {

    public TeamMemberModel leftModel;
    public TeamMemberModel rightModel;
    public String title;

    public TeamMemberPairModel() {
    }

    public TeamMemberPairModel(String title) {
        this.title = title;
    }

    public void setLeftModel(TeamMemberModel leftModel) {
        this.leftModel = leftModel;
    }

    public void setRightModel(TeamMemberModel rightModel) {
        this.rightModel = rightModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
