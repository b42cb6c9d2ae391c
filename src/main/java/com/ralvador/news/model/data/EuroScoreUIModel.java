/*
 * Binds TableRowUIModel to EuroScoreModel. It adds no state, only forwards its three constructors
 * and supplies CREATOR.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;

/**
 * 欧洲积分榜的一行（表头或一个国家）。
 */
public class EuroScoreUIModel extends TableRowUIModel<EuroScoreModel> {

    public EuroScoreUIModel(String[] header) {
        super(header);
    }

    public EuroScoreUIModel(EuroScoreModel model) {
        super(model);
    }

    protected EuroScoreUIModel(Parcel in) {
        super(in);
    }

    /**
     * Lets Android rebuild this concrete type; the inherited parcel layout is used unchanged.
     */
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
