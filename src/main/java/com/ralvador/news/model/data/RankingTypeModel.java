/*
 * Parcelable holding url, name and type strings, with a getter for type only. writeToParcel writes
 * url, name, then type, and the Parcel constructor, reached through CREATOR, reads them in that
 * same order.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RankingTypeModel implements Parcelable {

    public String url;
    public String name;
    public String type;

    public RankingTypeModel() {
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    /**
     * Reordering either side swaps values without any error; for example, name would come back
     * holding the type string.
     */
    protected RankingTypeModel(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        this.type = in.readString();
    }

    public static final Creator<RankingTypeModel> CREATOR = new Creator<RankingTypeModel>() {
        @Override
        public RankingTypeModel createFromParcel(Parcel source) {
            return new RankingTypeModel(source);
        }

        @Override
        public RankingTypeModel[] newArray(int size) {
            return new RankingTypeModel[size];
        }
    };
}
