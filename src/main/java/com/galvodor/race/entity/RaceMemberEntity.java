/*
 * Holds one member's name, nickname, avatar and score; the selected and enabled flags both start
 * false and are read through their getters.
 */
package com.galvodor.race.entity;

public class RaceMemberEntity {

    public String name;
    public String nickname;
    public String avatar;
    public int score;

    public boolean selected = false;
    public boolean enabled = false;

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
