/*
 * Parcelable type with no fields of its own, so instances can be placed in a Parcel and recreated
 * through CREATOR.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class StoryModel implements Parcelable {


    public StoryModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and the Parcel constructor reads nothing, so the two stay in step. An
     * unparcelled copy is the same as one made by the no-argument constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected StoryModel(Parcel in) {
    }

    public static final Creator<StoryModel> CREATOR = new Creator<StoryModel>() {
        @Override
        public StoryModel createFromParcel(Parcel source) {
            return new StoryModel(source);
        }

        @Override
        public StoryModel[] newArray(int size) {
            return new StoryModel[size];
        }
    };
}
