package com.ralvador.news.model.gson;

import java.io.Serializable;

public class CoterieModel implements Serializable {

    public boolean following;
    public int id;
    public boolean isEmpty;
    public String status;
    public String type;
    public String title;
    public String unread_count;
    public int support_total;
    public String thumb;
    public String topic_total_str;
    public String join_user_total_str;
    public int invite_total;
    public boolean open;
    public boolean empty;
    public boolean supported;
    public boolean show_following;
    public String banner;
    public String slogan;

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public void setSupport_total(int support_total) {
        this.support_total = support_total;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTopic_total_str() {
        return topic_total_str;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isShow_following() {
        return show_following;
    }

    public String getBanner() {
        return banner;
    }

    public String getSlogan() {
        return slogan;
    }

}
