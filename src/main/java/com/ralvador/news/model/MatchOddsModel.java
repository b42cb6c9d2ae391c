/*
 * Stateless Parcelable: writeToParcel and the Parcel constructor do nothing, so unparceling
 * through CREATOR only creates a new empty instance.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MatchOddsModel implements Parcelable {


    public MatchOddsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Kept in step with writeToParcel: both are empty, so no byte is consumed from the parcel
     * here.
     */
    protected MatchOddsModel(Parcel in) {
    }

    public static final Creator<MatchOddsModel> CREATOR = new Creator<MatchOddsModel>() {
        @Override
        public MatchOddsModel createFromParcel(Parcel source) {
            return new MatchOddsModel(source);
        }

        @Override
        public MatchOddsModel[] newArray(int size) {
            return new MatchOddsModel[size];
        }
    };
}
