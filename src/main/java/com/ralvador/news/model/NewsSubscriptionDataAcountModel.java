/*
 * Parcelable account record of seven strings and the has_follow flag, exposed through getters
 * only. writeToParcel writes the fields in declared order with the flag as a byte in sixth place,
 * and the Parcel constructor reads the same sequence, so the two lists must change together.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsSubscriptionDataAcountModel implements Parcelable {

    public String icon;
    public String intro;
    public String name;
    public String medal_url;
    public String user_id;
    public boolean has_follow;
    public String updated_at;
    public String bg_image;

    public NewsSubscriptionDataAcountModel() {
    }

    /**
     * No setters exist; the fields are public and written directly.
     */
    public String getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isHas_follow() {
        return has_follow;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getBg_image() {
        return bg_image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.intro);
        dest.writeString(this.name);
        dest.writeString(this.medal_url);
        dest.writeString(this.user_id);
        // Stored as one byte, 1 for true and 0 for false, between user_id and updated_at.
        dest.writeByte(this.has_follow ? (byte) 1 : (byte) 0);
        dest.writeString(this.updated_at);
        dest.writeString(this.bg_image);
    }

    /**
     * Mirrors writeToParcel field by field; for example, dropping the intro read would put the
     * intro text into name.
     */
    protected NewsSubscriptionDataAcountModel(Parcel in) {
        this.icon = in.readString();
        this.intro = in.readString();
        this.name = in.readString();
        this.medal_url = in.readString();
        this.user_id = in.readString();
        // Any nonzero byte reads as true; a misaligned read here would also corrupt every string
        // after it.
        this.has_follow = in.readByte() != 0;
        this.updated_at = in.readString();
        this.bg_image = in.readString();
    }

    public static final Creator<NewsSubscriptionDataAcountModel> CREATOR = new Creator<NewsSubscriptionDataAcountModel>() {
        @Override
        public NewsSubscriptionDataAcountModel createFromParcel(Parcel source) {
            return new NewsSubscriptionDataAcountModel(source);
        }

        @Override
        public NewsSubscriptionDataAcountModel[] newArray(int size) {
            return new NewsSubscriptionDataAcountModel[size];
        }
    };
}
