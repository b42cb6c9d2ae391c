/*
 * Holds one phrase string and can move as a Parcelable or by Java serialization. RelationshipModel
 * keeps it in its region field, and implementing Serializable lets it serialize along with that
 * object.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RegionModel implements Parcelable, Serializable {

    public String phrase;

    public RegionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field in the parcel; a null phrase survives the round trip as null.
        dest.writeString(this.phrase);
    }

    protected RegionModel(Parcel in) {
        this.phrase = in.readString();
    }

    public static final Creator<RegionModel> CREATOR = new Creator<RegionModel>() {
        @Override
        public RegionModel createFromParcel(Parcel source) {
            return new RegionModel(source);
        }

        @Override
        public RegionModel[] newArray(int size) {
            return new RegionModel[size];
        }
    };
}
