/*
 * Subscription list entry that can travel as a Parcelable or by Java serialization. It holds
 * several strings, two flags, an int item type, a nested NewsGsonModel report and an unread count
 * kept as a string. writeToParcel writes the ten fields in declared order, nesting report as a
 * Parcelable, and the Parcel constructor reads them in the same order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.gson.NewsGsonModel;
import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsSubscriptionListModel implements Parcelable, Serializable {

    public String medal_url;
    /**
     * isShowTime has no accessor and is set and read directly.
     */
    public boolean isShowTime;
    public String user_id;
    public boolean has_follow;
    /**
     * itemType has a getter but no setter.
     */
    public int itemType;
    /**
     * Java serialization of this object also serializes report, which needs NewsGsonModel to be
     * Serializable.
     */
    public NewsGsonModel report;
    public String updated_at;
    public String name;
    public String icon;
    public String un_read;

    public NewsSubscriptionListModel() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isHas_follow() {
        return has_follow;
    }

    public void setHas_follow(boolean has_follow) {
        this.has_follow = has_follow;
    }

    public int getItemType() {
        return itemType;
    }

    public NewsGsonModel getReport() {
        return report;
    }

    public void setReport(NewsGsonModel report) {
        this.report = report;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUn_read() {
        return un_read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.medal_url);
        // Booleans go in as single bytes, 1 or 0, at the second and fourth positions.
        dest.writeByte(this.isShowTime ? (byte) 1 : (byte) 0);
        dest.writeString(this.user_id);
        dest.writeByte(this.has_follow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
        // writeParcelable records the class name of report before its contents, and a null report
        // round-trips as null.
        dest.writeParcelable(this.report, flags);
        dest.writeString(this.updated_at);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.un_read);
    }

    protected NewsSubscriptionListModel(Parcel in) {
        this.medal_url = in.readString();
        this.isShowTime = in.readByte() != 0;
        this.user_id = in.readString();
        this.has_follow = in.readByte() != 0;
        this.itemType = in.readInt();
        // The class loader of NewsGsonModel lets the parcel resolve the recorded class name.
        this.report = in.readParcelable(NewsGsonModel.class.getClassLoader());
        this.updated_at = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.un_read = in.readString();
    }

    public static final Creator<NewsSubscriptionListModel> CREATOR = new Creator<NewsSubscriptionListModel>() {
        @Override
        public NewsSubscriptionListModel createFromParcel(Parcel source) {
            return new NewsSubscriptionListModel(source);
        }

        @Override
        public NewsSubscriptionListModel[] newArray(int size) {
            return new NewsSubscriptionListModel[size];
        }
    };
}
