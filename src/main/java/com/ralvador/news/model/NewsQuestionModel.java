/*
 * Parcelable with title and temp_title strings, parceled in that order and read back in the same
 * order. Only temp_title can be changed through a setter; title is read through getTitle.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsQuestionModel implements Parcelable {

    public String title;
    public String temp_title;

    public NewsQuestionModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTemp_title(String temp_title) {
        this.temp_title = temp_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; writeString and readString carry null across unchanged.
        dest.writeString(this.title);
        dest.writeString(this.temp_title);
    }

    /**
     * Reading in reverse order would swap title and temp_title without any error.
     */
    protected NewsQuestionModel(Parcel in) {
        this.title = in.readString();
        this.temp_title = in.readString();
    }

    public static final Creator<NewsQuestionModel> CREATOR = new Creator<NewsQuestionModel>() {
        @Override
        public NewsQuestionModel createFromParcel(Parcel source) {
            return new NewsQuestionModel(source);
        }

        @Override
        public NewsQuestionModel[] newArray(int size) {
            return new NewsQuestionModel[size];
        }
    };
}
