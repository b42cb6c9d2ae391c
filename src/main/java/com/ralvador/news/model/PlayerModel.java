/*
 * Parcelable holding the single live flag, written to the parcel as one byte and read back by the
 * Parcel constructor through CREATOR.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class PlayerModel implements Parcelable {

    public boolean live;

    public PlayerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.live ? (byte) 1 : (byte) 0);
    }

    protected PlayerModel(Parcel in) {
        // Any nonzero byte becomes true; writeToParcel only ever writes 1 or 0.
        this.live = in.readByte() != 0;
    }

    public static final Creator<PlayerModel> CREATOR = new Creator<PlayerModel>() {
        @Override
        public PlayerModel createFromParcel(Parcel source) {
            return new PlayerModel(source);
        }

        @Override
        public PlayerModel[] newArray(int size) {
            return new PlayerModel[size];
        }
    };
}
