/*
 * Each row is built either from header titles or from one model. writeToParcel stores type, header
 * and model in that order, so the Parcel constructor can restore either kind without knowing which
 * it holds.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 排名表的一行：type 为 1 时是表头（header 为各列标题），否则是一条数据（model）。
 * FifaUIModel、EuroScoreUIModel 共用。
 */
public abstract class TableRowUIModel<M extends Serializable> implements Parcelable {

    public int type;
    public String[] header;
    public M model;

    /** 表头行。 */
    protected TableRowUIModel(String[] header) {
        this.type = 1;
        this.header = header;
    }

    /** 数据行。 */
    protected TableRowUIModel(M model) {
        // Leaves type at 0 and header null, which marks the row as data.
        this.model = model;
    }

    @SuppressWarnings("unchecked")
    protected TableRowUIModel(Parcel in) {
        this.type = in.readInt();
        this.header = in.createStringArray();
        // The cast is unchecked because of erasure, so a wrong stored type fails only where the
        // model is later used as M.
        this.model = (M) in.readSerializable();
    }

    public M getModel() {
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
}
