/*
 * Parcelable holder for two strings: writeToParcel writes mine then user, and the Parcel
 * constructor, called by CREATOR, reads them back in that order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ShareModel implements Parcelable {

    public String mine;
    public String user;

    public ShareModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mine);
        dest.writeString(this.user);
    }

    /**
     * The read order must mirror writeToParcel, or mine and user come back swapped.
     */
    protected ShareModel(Parcel in) {
        this.mine = in.readString();
        this.user = in.readString();
    }

    public static final Creator<ShareModel> CREATOR = new Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel source) {
            return new ShareModel(source);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };
}
