/*
 * Carries one group's server data as public fields and lets it cross Android component boundaries
 * either by Java serialization or as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair: the constructor reads the fields in exactly the order they were written. CREATOR is the
 * entry point Android uses to rebuild instances from a parcel. The setters change following,
 * isEmpty, support_total, open and supported in place after parsing.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CoterieModel implements Parcelable, Serializable {

    public boolean following;
    public int id;
    public boolean isEmpty;
    public String status;
    public String type;
    public String title;
    public String unread_count;
    public int support_total;
    public String thumb;
    public String topic_total_str;
    public String join_user_total_str;
    public int invite_total;
    public boolean open;
    public boolean supported;
    public boolean show_following;
    public String banner;
    public String slogan;

    public CoterieModel() {
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getId() {
        return id;
    }

    public void setEmpty(boolean empty) {
        this.isEmpty = empty;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUnread_count() {
        return unread_count;
    }

    public void setSupport_total(int support_total) {
        this.support_total = support_total;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTopic_total_str() {
        return topic_total_str;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isShow_following() {
        return show_following;
    }

    public String getBanner() {
        return banner;
    }

    public String getSlogan() {
        return slogan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes into the parcel as one byte, 1 for true and 0 for false, and the
        // constructor maps any nonzero byte back to true. A parcel has no field names, so this
        // sequence of writes must match the constructor's reads exactly; adding, removing or
        // moving a field on only one side shifts every later read.
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeByte(this.isEmpty ? (byte) 1 : (byte) 0);
        // writeString accepts null, so a string key missing from the JSON comes back as null after
        // the round trip.
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.unread_count);
        dest.writeInt(this.support_total);
        dest.writeString(this.thumb);
        dest.writeString(this.topic_total_str);
        dest.writeString(this.join_user_total_str);
        dest.writeInt(this.invite_total);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_following ? (byte) 1 : (byte) 0);
        dest.writeString(this.banner);
        dest.writeString(this.slogan);
    }

    protected CoterieModel(Parcel in) {
        // Reads mirror writeToParcel field for field: the first byte is following, the next int is
        // id, then the isEmpty byte, and so on down to slogan.
        this.following = in.readByte() != 0;
        this.id = in.readInt();
        this.isEmpty = in.readByte() != 0;
        this.status = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.unread_count = in.readString();
        this.support_total = in.readInt();
        this.thumb = in.readString();
        this.topic_total_str = in.readString();
        this.join_user_total_str = in.readString();
        this.invite_total = in.readInt();
        this.open = in.readByte() != 0;
        this.supported = in.readByte() != 0;
        this.show_following = in.readByte() != 0;
        this.banner = in.readString();
        this.slogan = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR when unparcelling, so it must stay public
     * static final. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<CoterieModel> CREATOR = new Creator<CoterieModel>() {
        @Override
        public CoterieModel createFromParcel(Parcel source) {
            return new CoterieModel(source);
        }

        @Override
        public CoterieModel[] newArray(int size) {
            return new CoterieModel[size];
        }
    };
}
