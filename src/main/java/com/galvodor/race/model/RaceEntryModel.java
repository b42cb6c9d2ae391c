/*
 * Plain data holder for a round's entry settings, filled from server JSON. Every getter returns
 * its field unchanged, and canAnswer reads can_answer.
 */
package com.galvodor.race.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RaceEntryModel implements Serializable {

    public String roomId;
    public String videoUrl;
    public int cardCount;
    public boolean video;
    public String bgUrl;
    public String musicUrl;
    public String countdown;
    public String guide;

    public boolean isVideo() {
        return video;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getCountdown() {
        return countdown;
    }

    public String getGuide() {
        return guide;
    }

    /**
     * 服务器下发的是否可以答题.
     */
    public boolean can_answer;

    /**
     * false when can_answer was never set, since boolean fields default to false.
     */
    public boolean canAnswer() {
        return can_answer;
    }

}
