/*
 * Carries no fields: it implements Parcelable with an empty write and an empty Parcel constructor,
 * so parcelling stores nothing and unparcelling yields a fresh default instance.
 */
package com.ralvador.news.model.lottery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class LotteryTabModel implements Parcelable {


    public LotteryTabModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected LotteryTabModel(Parcel in) {
    }

    /**
     * CREATOR is still required for Android to rebuild it by name.
     */
    public static final Creator<LotteryTabModel> CREATOR = new Creator<LotteryTabModel>() {
        @Override
        public LotteryTabModel createFromParcel(Parcel source) {
            return new LotteryTabModel(source);
        }

        @Override
        public LotteryTabModel[] newArray(int size) {
            return new LotteryTabModel[size];
        }
    };
}
