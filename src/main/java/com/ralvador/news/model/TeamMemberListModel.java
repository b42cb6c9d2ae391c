/*
 * Unwraps a nested member list in three levels: the top object holds data, data holds a list of
 * sections, and each section pairs a title with its TeamMemberModel entries. Every level offers
 * getters only, and any level is null if it was never set.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TeamMemberListModel implements Serializable {

    public TeamMemberListModel.MemberData data;

    public TeamMemberListModel.MemberData getData() {
        return data;
    }

    /**
     * TeamMemberListModel 的一部分, 字段名即 JSON 键名.
     */
    public static class MemberData implements Serializable {
        public List<TeamMemberListModel.TeamMemberSectionModel> list;

        public List<TeamMemberListModel.TeamMemberSectionModel> getList() {
            return list;
        }

    }

    /**
     * TeamMemberListModel 的一部分, 字段名即 JSON 键名.
     */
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
