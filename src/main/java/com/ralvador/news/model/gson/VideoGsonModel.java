/*
 * Carries no fields: it implements Parcelable with an empty write and an empty Parcel constructor,
 * so parcelling stores nothing and unparcelling yields a fresh default instance.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class VideoGsonModel implements Parcelable {


    public VideoGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected VideoGsonModel(Parcel in) {
    }

    /**
     * CREATOR is still required for Android to rebuild it by name.
     */
    public static final Creator<VideoGsonModel> CREATOR = new Creator<VideoGsonModel>() {
        @Override
        public VideoGsonModel createFromParcel(Parcel source) {
            return new VideoGsonModel(source);
        }

        @Override
        public VideoGsonModel[] newArray(int size) {
            return new VideoGsonModel[size];
        }
    };
}
