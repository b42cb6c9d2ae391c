/*
 * Groups three lists: players, teams and retired players, with retire_players reusing the
 * PlayersEntity type. PlayersEntity adds a selection flag that setIsChecked writes and isChecked
 * reads. TeamItem exposes a team's image, name and int id through getters.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TeamAndPlayerListModel implements Serializable {

    public List<TeamAndPlayerListModel.PlayersEntity> players;
    public List<TeamAndPlayerListModel.TeamItem> teams;
    public List<TeamAndPlayerListModel.PlayersEntity> retire_players;

    public List<TeamAndPlayerListModel.PlayersEntity> getPlayers() {
        return players;
    }

    public List<TeamAndPlayerListModel.TeamItem> getTeams() {
        return teams;
    }

    public List<TeamAndPlayerListModel.PlayersEntity> getRetire_players() {
        return retire_players;
    }

    /**
     * TeamAndPlayerListModel 的一部分, 字段名即 JSON 键名.
     */
    public static class PlayersEntity implements Serializable {
        /**
         * Backing field for both isChecked() and setIsChecked(); the separate isChecked field
         * below is not touched by either method.
         */
        public boolean checked;
        public String person_img;
        public String name;
        public boolean isChecked;

        public boolean isChecked() {
            return checked;
        }

        public String getPerson_img() {
            return person_img;
        }

        public String getName() {
            return name;
        }

        /**
         * Mutates this entity in place, so anything holding the same object sees the new selection
         * state.
         */
        public void setIsChecked(boolean isChecked) {
            this.checked = isChecked;
        }

    }

    /**
     * TeamAndPlayerListModel 的一部分, 字段名即 JSON 键名.
     */
    public static class TeamItem implements Serializable {
        public String team_img;
        public String team_name;
        public int team_id;

        public String getTeam_img() {
            return team_img;
        }

        public String getTeam_name() {
            return team_name;
        }

        public int getTeam_id() {
            return team_id;
        }

    }

}
