/*
 * Parcelable type with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so CREATOR always rebuilds a new empty instance.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MatchAnalysisModel implements Parcelable {


    public MatchAnalysisModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added later must be written here and read back in the Parcel constructor in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected MatchAnalysisModel(Parcel in) {
    }

    public static final Creator<MatchAnalysisModel> CREATOR = new Creator<MatchAnalysisModel>() {
        @Override
        public MatchAnalysisModel createFromParcel(Parcel source) {
            return new MatchAnalysisModel(source);
        }

        @Override
        public MatchAnalysisModel[] newArray(int size) {
            return new MatchAnalysisModel[size];
        }
    };
}
