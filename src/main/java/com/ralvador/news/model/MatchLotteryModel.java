/*
 * Parcelable with no state, so parceling writes zero bytes and createFromParcel yields an empty
 * object through the protected Parcel constructor.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MatchLotteryModel implements Parcelable {


    public MatchLotteryModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Empty body; any new field needs a write here and a read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected MatchLotteryModel(Parcel in) {
    }

    public static final Creator<MatchLotteryModel> CREATOR = new Creator<MatchLotteryModel>() {
        @Override
        public MatchLotteryModel createFromParcel(Parcel source) {
            return new MatchLotteryModel(source);
        }

        @Override
        public MatchLotteryModel[] newArray(int size) {
            return new MatchLotteryModel[size];
        }
    };
}
