/*
 * Parcelable menu made of a list of NewsMenuItemModel entries plus a background image string. The
 * list goes into the parcel by Java serialization, then the string, and the constructor reads them
 * back in that order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsMenuModel implements Parcelable {

    public List<NewsMenuModel.NewsMenuItemModel> items;
    public String background_image;

    public NewsMenuModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialization needs every NewsMenuItemModel to be Serializable, which is why the nested
        // class implements it.
        dest.writeSerializable((java.io.Serializable) this.items);
        dest.writeString(this.background_image);
    }

    protected NewsMenuModel(Parcel in) {
        this.items = (List<NewsMenuModel.NewsMenuItemModel>) in.readSerializable();
        this.background_image = in.readString();
    }

    public static final Creator<NewsMenuModel> CREATOR = new Creator<NewsMenuModel>() {
        @Override
        public NewsMenuModel createFromParcel(Parcel source) {
            return new NewsMenuModel(source);
        }

        @Override
        public NewsMenuModel[] newArray(int size) {
            return new NewsMenuModel[size];
        }
    };
    /**
     * NewsMenuModel 的一部分, 字段名即 JSON 键名.
     */
    public static class NewsMenuItemModel implements Serializable {
        /**
         * Three plain strings; the item class adds no logic or serialVersionUID of its own.
         */
        public String scheme;
        public String icon;
        public String title;
    }

}
