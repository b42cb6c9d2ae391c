/*
 * Empty Parcelable: no fields are written or read, so CREATOR turns any parcel entry for it into a
 * new blank object.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsAnswerModel implements Parcelable {


    public NewsAnswerModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing; the Parcel constructor must read exactly what is written here, in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected NewsAnswerModel(Parcel in) {
    }

    public static final Creator<NewsAnswerModel> CREATOR = new Creator<NewsAnswerModel>() {
        @Override
        public NewsAnswerModel createFromParcel(Parcel source) {
            return new NewsAnswerModel(source);
        }

        @Override
        public NewsAnswerModel[] newArray(int size) {
            return new NewsAnswerModel[size];
        }
    };
}
