package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class EuroScoreUIModel implements Parcelable {

    public int type;
    public String[] header;
    public EuroScoreModel model;

    public EuroScoreUIModel() {
    }

    public EuroScoreUIModel(EuroScoreModel model) {
        this.model = model;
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

    protected EuroScoreUIModel(Parcel in) {
        this.type = in.readInt();
        this.header = in.createStringArray();
        this.model = (EuroScoreModel) in.readSerializable();
    }

    public static final Creator<EuroScoreUIModel> CREATOR = new Creator<EuroScoreUIModel>() {
        @Override
        public EuroScoreUIModel createFromParcel(Parcel source) {
            return new EuroScoreUIModel(source);
        }

        @Override
        public EuroScoreUIModel[] newArray(int size) {
            return new EuroScoreUIModel[size];
        }
    };
}
