package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FifaUIModel implements Parcelable {

    public int type;
    public String[] header;
    public FifaModel model;

    public FifaUIModel() {
    }

    public FifaUIModel(FifaModel model) {
        this.model = model;
    }

    public FifaModel getModel() {
        return model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeStringArray(this.header);
        dest.writeSerializable(this.model);
    }

    protected FifaUIModel(Parcel in) {
        this.type = in.readInt();
        this.header = in.createStringArray();
        this.model = (FifaModel) in.readSerializable();
    }

    public static final Creator<FifaUIModel> CREATOR = new Creator<FifaUIModel>() {
        @Override
        public FifaUIModel createFromParcel(Parcel source) {
            return new FifaUIModel(source);
        }

        @Override
        public FifaUIModel[] newArray(int size) {
            return new FifaUIModel[size];
        }
    };
}
