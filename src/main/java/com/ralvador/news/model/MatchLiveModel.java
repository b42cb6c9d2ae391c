/*
 * Parcelable record of four flags, six strings and one int. writeToParcel flattens them in a fixed
 * order, and the Parcel constructor reads them back in that same order when CREATOR rebuilds the
 * object. Only fromServer and resource have setters; the other fields are assigned directly.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MatchLiveModel implements Parcelable {

    public boolean before_start;
    public boolean click;
    public boolean h5;
    public boolean fromServer;
    public String resource;
    public String url;
    public String android_play_by;
    public String title;
    public String android_scheme;
    public String android_plugin;
    public int default_address;

    public MatchLiveModel() {
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getUrl() {
        return url;
    }

    public String getAndroid_play_by() {
        return android_play_by;
    }

    public String getTitle() {
        return title;
    }

    public String getAndroid_scheme() {
        return android_scheme;
    }

    public String getAndroid_plugin() {
        return android_plugin;
    }

    public int getDefault_address() {
        return default_address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.before_start ? (byte) 1 : (byte) 0);
        dest.writeByte(this.click ? (byte) 1 : (byte) 0);
        dest.writeByte(this.h5 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fromServer ? (byte) 1 : (byte) 0);
        // Null strings are allowed: writeString records the null and readString returns null
        // again.
        dest.writeString(this.resource);
        dest.writeString(this.url);
        dest.writeString(this.android_play_by);
        dest.writeString(this.title);
        dest.writeString(this.android_scheme);
        dest.writeString(this.android_plugin);
        dest.writeInt(this.default_address);
    }

    /**
     * Reads must mirror writeToParcel exactly; for example, swapping the url and title reads would
     * put each value in the other field without any error.
     */
    protected MatchLiveModel(Parcel in) {
        this.before_start = in.readByte() != 0;
        this.click = in.readByte() != 0;
        this.h5 = in.readByte() != 0;
        this.fromServer = in.readByte() != 0;
        this.resource = in.readString();
        this.url = in.readString();
        this.android_play_by = in.readString();
        this.title = in.readString();
        this.android_scheme = in.readString();
        this.android_plugin = in.readString();
        this.default_address = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<MatchLiveModel> CREATOR = new Creator<MatchLiveModel>() {
        @Override
        public MatchLiveModel createFromParcel(Parcel source) {
            return new MatchLiveModel(source);
        }

        @Override
        public MatchLiveModel[] newArray(int size) {
            return new MatchLiveModel[size];
        }
    };
}
