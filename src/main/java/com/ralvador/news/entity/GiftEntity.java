/*
 * Describes one gift: its icon, name and price strings, a long id and voice data. Two setters
 * handle selection state and hit or team tagging on the client.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class GiftEntity implements Serializable {

    public String gift_icon;
    public String gift_name;
    public String gift_price;
    /**
     * is_checked is the only flag here with a setter, so it holds the client's selection state for
     * this gift.
     */
    public boolean is_checked;
    public boolean is_voice;
    /**
     * gift_id is a long, unlike the String ids used by most other entities here.
     */
    public long gift_id;
    /**
     * hit_id and team can be set but have no getters, so callers read them through the public
     * fields.
     */
    public String hit_id;
    public String gift_voice;
    public String team;

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_price() {
        return gift_price;
    }

    /**
     * The boolean accessors keep the field names is_checked and is_voice instead of the usual isX
     * form.
     */
    public boolean is_checked() {
        return is_checked;
    }

    public boolean is_voice() {
        return is_voice;
    }

    public void setIs_checked(boolean is_checked) {
        this.is_checked = is_checked;
    }

    public long getGift_id() {
        return gift_id;
    }

    public void setHit_id(String hit_id) {
        this.hit_id = hit_id;
    }

    public String getGift_voice() {
        return gift_voice;
    }

    public void setTeam(String team) {
        this.team = team;
    }

}
