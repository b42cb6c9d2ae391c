/*
 * An id and type pair made Parcelable so it can be passed through Intents or Bundles.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FavModel implements Parcelable {

    public String id;
    public String type;

    public FavModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written before type, and the Parcel constructor reads them back in that same
        // order.
        dest.writeString(this.id);
        dest.writeString(this.type);
    }

    protected FavModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
    }

    /**
     * Rebuilds instances through the protected constructor; newArray lets the platform allocate
     * arrays of this type.
     */
    public static final Creator<FavModel> CREATOR = new Creator<FavModel>() {
        @Override
        public FavModel createFromParcel(Parcel source) {
            return new FavModel(source);
        }

        @Override
        public FavModel[] newArray(int size) {
            return new FavModel[size];
        }
    };
}
