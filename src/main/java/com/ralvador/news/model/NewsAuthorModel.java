/*
 * Carries an author's profile strings between Android components as a Parcelable, writing and
 * reading twelve string fields in one fixed order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsAuthorModel implements Parcelable {
    public String id;
    public String user_id;
    public String name;
    public String alias;
    public String topic;
    public String level;//会员等级
    public String username;

    public String avatar;
    public String icon;

    public String medal_url;
    public String medal_desc;
    public String fans_count;

    public NewsAuthorModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order differs from declaration order: medal_url follows username, and
        // medal_desc comes last. The Parcel constructor mirrors this exact order, so both sides
        // must change together.
        dest.writeString(this.id);
        dest.writeString(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.topic);
        dest.writeString(this.level);
        dest.writeString(this.username);
        dest.writeString(this.medal_url);
        dest.writeString(this.avatar);
        dest.writeString(this.icon);
        dest.writeString(this.fans_count);
        dest.writeString(this.medal_desc);
    }

    /**
     * Each readString() returns null wherever a null string was written, so any of these fields
     * can come back null.
     */
    protected NewsAuthorModel(Parcel in) {
        this.id = in.readString();
        this.user_id = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.topic = in.readString();
        this.level = in.readString();
        this.username = in.readString();
        this.medal_url = in.readString();
        this.avatar = in.readString();
        this.icon = in.readString();
        this.fans_count = in.readString();
        this.medal_desc = in.readString();
    }

    /**
     * Static CREATOR that Android uses to rebuild NewsAuthorModel instances and arrays from a
     * Parcel.
     */
    public static final Creator<NewsAuthorModel> CREATOR = new Creator<NewsAuthorModel>() {
        @Override
        public NewsAuthorModel createFromParcel(Parcel source) {
            return new NewsAuthorModel(source);
        }

        @Override
        public NewsAuthorModel[] newArray(int size) {
            return new NewsAuthorModel[size];
        }
    };
}
