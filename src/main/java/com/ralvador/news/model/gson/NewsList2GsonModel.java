/*
 * Pairs two news lists, recommend of NewsListGsonModel entries and favourite_list of NewsGsonModel
 * entries, and makes them Parcelable. writeToParcel writes recommend and then favourite_list, and
 * the Parcel constructor reads them in that order with each element type's CREATOR. A null list is
 * written as a -1 marker and read back as null.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewsList2GsonModel implements Parcelable {
    private List<NewsListGsonModel> recommend;
    private List<NewsGsonModel> favourite_list;

    public NewsList2GsonModel() {
    }

    public List<NewsGsonModel> getFavourite_list() {
        return favourite_list;
    }

    public void setFavourite_list(List<NewsGsonModel> favourite_list) {
        this.favourite_list = favourite_list;
    }

    public List<NewsListGsonModel> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<NewsListGsonModel> recommend) {
        this.recommend = recommend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.recommend);
        dest.writeTypedList(this.favourite_list);
    }

    /**
     * Reading order must mirror writeToParcel. Swapping these two lines would decode the recommend
     * entries with the NewsGsonModel creator.
     */
    protected NewsList2GsonModel(Parcel in) {
        this.recommend = in.createTypedArrayList(NewsListGsonModel.CREATOR);
        this.favourite_list = in.createTypedArrayList(NewsGsonModel.CREATOR);
    }

    public static final Creator<NewsList2GsonModel> CREATOR = new Creator<NewsList2GsonModel>() {
        @Override
        public NewsList2GsonModel createFromParcel(Parcel source) {
            return new NewsList2GsonModel(source);
        }

        @Override
        public NewsList2GsonModel[] newArray(int size) {
            return new NewsList2GsonModel[size];
        }
    };
}
