/*
 * Parcelable pair of title and url: writeToParcel writes title then url, and the Parcel
 * constructor, called through CREATOR, reads them back in that order.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RankingTabModel implements Parcelable {

    public String title;
    public String url;

    public RankingTabModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    /**
     * The reads must follow the write order, or title and url swap values.
     */
    protected RankingTabModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
    }

    public static final Creator<RankingTabModel> CREATOR = new Creator<RankingTabModel>() {
        @Override
        public RankingTabModel createFromParcel(Parcel source) {
            return new RankingTabModel(source);
        }

        @Override
        public RankingTabModel[] newArray(int size) {
            return new RankingTabModel[size];
        }
    };
}
