package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class TeamMemberListModel implements Serializable {

    public TeamMemberListModel.DataModel data;

    public TeamMemberListModel.DataModel getData() {
        return data;
    }

    public static class DataModel implements Serializable {
    }

    public static class TeamMemberSectionModel implements Serializable {
        public String title;
        public List<TeamMemberModel> data;

        public String getTitle() {
            return title;
        }

        public List<TeamMemberModel> getData() {
            return data;
        }

    }

}
