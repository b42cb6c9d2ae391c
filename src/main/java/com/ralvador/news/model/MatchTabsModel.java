/*
 * Parcelable pair of a TabsModel list and the tabs_default string. writeToParcel stores the list
 * with Java serialization and then the string, and the Parcel constructor reads them back in that
 * order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MatchTabsModel implements Parcelable {

    public List<TabsModel> list;
    public String tabs_default;

    public MatchTabsModel() {
    }

    public List<TabsModel> getList() {
        return list;
    }

    public void setList(List<TabsModel> list) {
        this.list = list;
    }

    public String getTabs_default() {
        return tabs_default;
    }

    public void setTabs_default(String tabs_default) {
        this.tabs_default = tabs_default;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The cast needs the list's runtime class, such as ArrayList, and every TabsModel in it to
        // be Serializable, or writing the parcel fails.
        dest.writeSerializable((java.io.Serializable) this.list);
        dest.writeString(this.tabs_default);
    }

    protected MatchTabsModel(Parcel in) {
        // Unchecked cast back to List<TabsModel>; a null list round-trips as null.
        this.list = (List<TabsModel>) in.readSerializable();
        this.tabs_default = in.readString();
    }

    public static final Creator<MatchTabsModel> CREATOR = new Creator<MatchTabsModel>() {
        @Override
        public MatchTabsModel createFromParcel(Parcel source) {
            return new MatchTabsModel(source);
        }

        @Override
        public MatchTabsModel[] newArray(int size) {
            return new MatchTabsModel[size];
        }
    };
}
