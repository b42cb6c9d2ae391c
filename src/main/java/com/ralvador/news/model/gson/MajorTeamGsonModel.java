/*
 * Describes a team with icon, color, avatar, name, channel and team ids and a scheme, parsed from
 * server JSON and passable between Android components as a Parcelable. The one-argument
 * constructor builds an entry with only channel_id set; icon and color can be assigned afterwards
 * through their setters.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MajorTeamGsonModel implements Parcelable {

    public String icon;
    public String color;
    public String avatar;
    public String name;
    public int channel_id;
    public int team_id;
    public String scheme;

    public MajorTeamGsonModel() {
    }

    public MajorTeamGsonModel(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTeam_id() {
        return team_id;
    }

    public String getScheme() {
        return scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values are written, strings and ints in field order; the Parcel constructor must
        // read them in the same order, or every later field receives the wrong value.
        dest.writeString(this.icon);
        dest.writeString(this.color);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeInt(this.channel_id);
        dest.writeInt(this.team_id);
        dest.writeString(this.scheme);
    }

    protected MajorTeamGsonModel(Parcel in) {
        this.icon = in.readString();
        this.color = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.channel_id = in.readInt();
        this.team_id = in.readInt();
        this.scheme = in.readString();
    }

    /**
     * Android finds CREATOR by name to rebuild instances through the protected Parcel constructor;
     * newArray only allocates an array of nulls.
     */
    public static final Creator<MajorTeamGsonModel> CREATOR = new Creator<MajorTeamGsonModel>() {
        @Override
        public MajorTeamGsonModel createFromParcel(Parcel source) {
            return new MajorTeamGsonModel(source);
        }

        @Override
        public MajorTeamGsonModel[] newArray(int size) {
            return new MajorTeamGsonModel[size];
        }
    };
}
