/*
 * Fieldless Parcelable: an instance passed through a Parcel adds no bytes, and CREATOR returns a
 * fresh object built by the empty Parcel constructor.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MatchFormationModel implements Parcelable {


    public MatchFormationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching writeToParcel; if state is added, the two must stay in step field
     * for field.
     */
    protected MatchFormationModel(Parcel in) {
    }

    public static final Creator<MatchFormationModel> CREATOR = new Creator<MatchFormationModel>() {
        @Override
        public MatchFormationModel createFromParcel(Parcel source) {
            return new MatchFormationModel(source);
        }

        @Override
        public MatchFormationModel[] newArray(int size) {
            return new MatchFormationModel[size];
        }
    };
}
