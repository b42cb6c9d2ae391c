/*
 * Describes one tab of a tabbed screen, with its label, request path, type, league, icon placement
 * and an optional list of child tabs of the same class. It is both Parcelable and Serializable.
 * The parcel code writes and reads every field in one fixed order, and it rebuilds child tabs
 * recursively through the same CREATOR. The TYPE_ constants are the known string values compared
 * against type.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization works only if the tabs list's implementation is itself serializable, since
 * every other field is a primitive or a String.
 */
public class TabsGsonModel implements Parcelable, Serializable {

    /**
     * Each TYPE_ constant is a possible value of the type field.
     */
    public static final String TYPE_ASK = "ask";
    public static final String TYPE_HOT = "hot";
    public static final String TYPE_NEW_VIDEO = "video_list";
    public static final String TYPE_SPECIAL = "classification";
    public static final String TYPE_WALL = "wall";
    public static final String TYPE_FEED = "feed";
    public static final String TYPE_LIVE = "live";

    public int id;
    public int sub_id;
    public String label;
    public String api;
    public boolean recommend;
    public String type;
    public int league_id;
    public int active;

    /**
     * Child tabs of the same class, so the structure can nest to any depth. It is parceled with
     * TabsGsonModel.CREATOR, which reads each level the same way.
     */
    public List<TabsGsonModel> tabs;
    public String side_icon;
    public int side_icon_width;
    public int side_icon_height;
    public String index_match_url;
    /**
     * side_icon_width, side_icon_height and side_icon_pos are plain ints, so they read as 0 when
     * never set.
     */
    public int side_icon_pos;

    public String notice_time;

    public String getIndex_match_url() {
        return index_match_url;
    }

    public void setIndex_match_url(String index_match_url) {
        this.index_match_url = index_match_url;
    }

    public int getSide_icon_width() {
        return side_icon_width;
    }

    public void setSide_icon_width(int side_icon_width) {
        this.side_icon_width = side_icon_width;
    }

    public int getSide_icon_height() {
        return side_icon_height;
    }

    public void setSide_icon_height(int side_icon_height) {
        this.side_icon_height = side_icon_height;
    }

    public String getSide_icon() {
        return side_icon;
    }

    public void setSide_icon(String side_icon) {
        this.side_icon = side_icon;
    }

    public int getSide_icon_pos() {
        return side_icon_pos;
    }

    public void setSide_icon_pos(int side_icon_pos) {
        this.side_icon_pos = side_icon_pos;
    }

    public String getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(String notice_time) {
        this.notice_time = notice_time;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public List<TabsGsonModel> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsGsonModel> tabs) {
        this.tabs = tabs;
    }

    public TabsGsonModel() {
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSub_id() {
        return sub_id;
    }

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.sub_id);
        dest.writeString(this.label);
        dest.writeString(this.api);
        // recommend is stored as one byte, 1 for true and 0 for false. It is read back as true for
        // any non-zero byte.
        dest.writeByte(this.recommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeInt(this.league_id);
        dest.writeInt(this.active);
        // A null tabs list is written as -1 and comes back as null, not as an empty list.
        dest.writeTypedList(this.tabs);
        dest.writeString(this.side_icon);
        dest.writeInt(this.side_icon_width);
        dest.writeInt(this.side_icon_height);
        dest.writeString(this.index_match_url);
        dest.writeInt(this.side_icon_pos);
        dest.writeString(this.notice_time);
    }

    /**
     * Mirrors writeToParcel step for step.
     */
    protected TabsGsonModel(Parcel in) {
        this.id = in.readInt();
        this.sub_id = in.readInt();
        this.label = in.readString();
        this.api = in.readString();
        this.recommend = in.readByte() != 0;
        this.type = in.readString();
        this.league_id = in.readInt();
        this.active = in.readInt();
        // Reading child tabs calls this same constructor for each element, so a deep tree of tabs
        // is rebuilt one level at a time.
        this.tabs = in.createTypedArrayList(TabsGsonModel.CREATOR);
        this.side_icon = in.readString();
        this.side_icon_width = in.readInt();
        this.side_icon_height = in.readInt();
        this.index_match_url = in.readString();
        this.side_icon_pos = in.readInt();
        this.notice_time = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild a single tab and newArray to size arrays of
     * tabs.
     */
    public static final Creator<TabsGsonModel> CREATOR = new Creator<TabsGsonModel>() {
        @Override
        public TabsGsonModel createFromParcel(Parcel source) {
            return new TabsGsonModel(source);
        }

        @Override
        public TabsGsonModel[] newArray(int size) {
            return new TabsGsonModel[size];
        }
    };
}
