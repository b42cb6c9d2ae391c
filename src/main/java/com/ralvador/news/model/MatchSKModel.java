/*
 * Parcelable without fields; a round trip through a Parcel writes and reads nothing, and CREATOR
 * hands back a new blank object.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MatchSKModel implements Parcelable {


    public MatchSKModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; state added later must be written here and read back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected MatchSKModel(Parcel in) {
    }

    public static final Creator<MatchSKModel> CREATOR = new Creator<MatchSKModel>() {
        @Override
        public MatchSKModel createFromParcel(Parcel source) {
            return new MatchSKModel(source);
        }

        @Override
        public MatchSKModel[] newArray(int size) {
            return new MatchSKModel[size];
        }
    };
}
