/*
 * Wraps a single pic string from server JSON so it can be passed between Android components as a
 * Parcelable.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CoverGsonModel implements Parcelable {

    public String pic;

    public CoverGsonModel() {
    }

    public String getPic() {
        return pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only pic, which the Parcel constructor reads back; a null pic is
        // written and restored as null.
        dest.writeString(this.pic);
    }

    protected CoverGsonModel(Parcel in) {
        this.pic = in.readString();
    }

    /**
     * Android finds CREATOR by name to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<CoverGsonModel> CREATOR = new Creator<CoverGsonModel>() {
        @Override
        public CoverGsonModel createFromParcel(Parcel source) {
            return new CoverGsonModel(source);
        }

        @Override
        public CoverGsonModel[] newArray(int size) {
            return new CoverGsonModel[size];
        }
    };
}
