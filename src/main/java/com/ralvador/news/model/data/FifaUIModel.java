/*
 * Binds TableRowUIModel to FifaModel. It adds no state, only forwards its three constructors and
 * supplies CREATOR.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;

/**
 * 国际足联排名的一行（表头或一支球队）。
 */
public class FifaUIModel extends TableRowUIModel<FifaModel> {

    public FifaUIModel(String[] header) {
        super(header);
    }

    public FifaUIModel(FifaModel model) {
        super(model);
    }

    protected FifaUIModel(Parcel in) {
        super(in);
    }

    /**
     * Needed so unparcelling yields a FifaUIModel; reading is left to the inherited Parcel
     * constructor.
     */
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
