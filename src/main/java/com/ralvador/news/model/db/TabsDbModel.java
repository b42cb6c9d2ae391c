/*
 * Extends the JSON tab model with an index used to order tabs locally, and keeps the parent's
 * Parcel format with index appended at the end. The copy constructor builds a TabsDbModel from a
 * parsed TabsGsonModel plus a chosen position, assigning each inherited field directly.
 */
package com.ralvador.news.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvador.news.model.gson.TabsGsonModel;

import java.io.Serializable;

public class TabsDbModel extends TabsGsonModel implements Parcelable, Serializable{

    public int index;//用于本地排序

    public TabsDbModel() {
    }

    /**
     * Field-by-field assignment, so tabs is the same list object as in old and changes to it show
     * through both. A field of TabsGsonModel that is not assigned here keeps its default value.
     */
    public TabsDbModel(TabsGsonModel old, int index) {
        this.api = old.api;
        this.id = old.id;
        this.sub_id = old.sub_id;
        this.label = old.label;
        this.recommend = old.recommend;
        this.index = index;
        this.type = old.type;
        this.active = old.active;
        this.tabs = old.tabs;
        this.side_icon = old.side_icon;
        this.side_icon_pos = old.side_icon_pos;
        this.notice_time = old.notice_time;
        this.side_icon_width = old.side_icon_width;
        this.side_icon_height = old.side_icon_height;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields first, then index. The Parcel constructor calls super(in) before reading
        // index to match.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.index);
    }

    protected TabsDbModel(Parcel in) {
        super(in);
        this.index = in.readInt();
    }

    /**
     * Rebuilds a TabsDbModel rather than the parent type, so unparcelling keeps the subclass and
     * its index.
     */
    public static final Creator<TabsDbModel> CREATOR = new Creator<TabsDbModel>() {
        @Override
        public TabsDbModel createFromParcel(Parcel source) {
            return new TabsDbModel(source);
        }

        @Override
        public TabsDbModel[] newArray(int size) {
            return new TabsDbModel[size];
        }
    };
}
