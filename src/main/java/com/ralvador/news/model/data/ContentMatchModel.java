/*
 * Holds one block of match content: a name, a list of DataModel rows, top and end strings, a
 * header string array and a display string. The fields are parcelled and read back in the order
 * they are declared.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 内容体
 */
public class ContentMatchModel implements Parcelable {

    public String name;

    public List<DataModel> data;

    public String top;

    public String end;

    public String[] header;//头部

    public String display;

    /**
     * Returns true only when data is non-null and holds at least one row; a null list and an empty
     * list both give false. No other field is checked.
     */
    public boolean isVilid() {
        return !(data == null || data.isEmpty());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Each row goes through DataModel.writeToParcel, which also writes that row's superclass
        // state.
        dest.writeTypedList(this.data);
        dest.writeString(this.top);
        dest.writeString(this.end);
        dest.writeStringArray(this.header);
        dest.writeString(this.display);
    }

    public ContentMatchModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. Rows are rebuilt through DataModel.CREATOR,
     * and a null header array comes back as null.
     */
    protected ContentMatchModel(Parcel in) {
        this.name = in.readString();
        this.data = in.createTypedArrayList(DataModel.CREATOR);
        this.top = in.readString();
        this.end = in.readString();
        this.header = in.createStringArray();
        this.display = in.readString();
    }

    public static final Creator<ContentMatchModel> CREATOR = new Creator<ContentMatchModel>() {
        @Override
        public ContentMatchModel createFromParcel(Parcel source) {
            return new ContentMatchModel(source);
        }

        @Override
        public ContentMatchModel[] newArray(int size) {
            return new ContentMatchModel[size];
        }
    };
}
