/*
 * Carries six share-feedback values, five strings and one int, as a Parcelable. The setters fill
 * the fields one by one, writeToParcel flattens them in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ShareFeedbackModel implements Parcelable {

    public String type;
    public String id;
    public String platform;
    public String timestamp;
    public String status;
    public int api;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setApi(int api) {
        this.api = api;
    }

    public ShareFeedbackModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, then the int.
     * Adding or moving a field on one side and not the other shifts every later read into the
     * wrong field.
     */
    protected ShareFeedbackModel(Parcel in) {
        type = in.readString();
        id = in.readString();
        platform = in.readString();
        timestamp = in.readString();
        status = in.readString();
        api = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(platform);
        dest.writeString(timestamp);
        dest.writeString(status);
        dest.writeInt(api);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name to rebuild instances and arrays, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<ShareFeedbackModel> CREATOR = new Creator<ShareFeedbackModel>() {
        @Override
        public ShareFeedbackModel createFromParcel(Parcel in) {
            return new ShareFeedbackModel(in);
        }

        @Override
        public ShareFeedbackModel[] newArray(int size) {
            return new ShareFeedbackModel[size];
        }
    };
}
