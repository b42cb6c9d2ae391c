/*
 * A day label with that day's news articles, made Parcelable so it can be put into an Intent or
 * Bundle.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.gson.NewsGsonModel;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class HotNewsModel implements Parcelable {

    public String day;
    public List<NewsGsonModel> articles;

    public HotNewsModel() {
    }

    public String getDay() {
        return day;
    }

    public List<NewsGsonModel> getArticles() {
        return articles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.day);
        // Writes each NewsGsonModel with its own writeToParcel, so NewsGsonModel must stay
        // Parcelable; a null list is written as a marker.
        dest.writeTypedList(this.articles);
    }

    protected HotNewsModel(Parcel in) {
        this.day = in.readString();
        // Reads day first to match the write order, then rebuilds the list through
        // NewsGsonModel.CREATOR; the null marker comes back as null.
        this.articles = in.createTypedArrayList(NewsGsonModel.CREATOR);
    }

    public static final Creator<HotNewsModel> CREATOR = new Creator<HotNewsModel>() {
        @Override
        public HotNewsModel createFromParcel(Parcel source) {
            return new HotNewsModel(source);
        }

        @Override
        public HotNewsModel[] newArray(int size) {
            return new HotNewsModel[size];
        }
    };
}
