/*
 * Holds a match list page and implements Parcelable so it can be passed between Android
 * components. writeToParcel and the protected Parcel constructor have to handle the eleven fields
 * in exactly the same order, because a parcel is read back by position and not by key. The three
 * MatchEntity lists are written with writeTypedList and rebuilt with MatchEntity.CREATOR.
 */
package com.ralvador.news.entity;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MatchListEntity implements Parcelable {

    public List<MatchEntity> matchList;
    public String prevDate;
    public String nextDate;
    /**
     * has_prev, has_next and finishFlag are boxed Booleans, so they can hold null as well as true
     * or false.
     */
    public Boolean has_prev;
    public String prev;
    public Boolean has_next;
    public String next;
    public List<MatchEntity> list;
    public String settled_scheme;
    public Boolean finishFlag;
    public List<MatchEntity> data;

    /**
     * This public no-arg constructor sits alongside the protected Parcel constructor and leaves
     * every field null.
     */
    public MatchListEntity() {
    }

    public List<MatchEntity> getMatchList() {
        return matchList;
    }

    public String getNext() {
        return next;
    }

    public List<MatchEntity> getList() {
        return list;
    }

    public void setList(List<MatchEntity> list) {
        this.list = list;
    }

    public String getSettled_scheme() {
        return settled_scheme;
    }

    /**
     * Returns a Boolean that may be null, so unboxing it directly in a condition throws a
     * NullPointerException when the value is unset.
     */
    public Boolean isFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(Boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public List<MatchEntity> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this write order must be made in the same way in the constructor below, or
        // the fields after it will be read into the wrong places.
        dest.writeTypedList(this.matchList);
        dest.writeString(this.prevDate);
        dest.writeString(this.nextDate);
        // writeValue records a type tag along with the value, so a null Boolean round-trips as
        // null.
        dest.writeValue(this.has_prev);
        dest.writeString(this.prev);
        dest.writeValue(this.has_next);
        dest.writeString(this.next);
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that back into
        // null, so null lists stay null and do not become empty.
        dest.writeTypedList(this.list);
        dest.writeString(this.settled_scheme);
        dest.writeValue(this.finishFlag);
        dest.writeTypedList(this.data);
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them.
     */
    protected MatchListEntity(Parcel in) {
        this.matchList = in.createTypedArrayList(MatchEntity.CREATOR);
        this.prevDate = in.readString();
        this.nextDate = in.readString();
        // readValue needs a class loader; the Boolean one is enough to rebuild the boxed value or
        // null.
        this.has_prev = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.prev = in.readString();
        this.has_next = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.next = in.readString();
        this.list = in.createTypedArrayList(MatchEntity.CREATOR);
        this.settled_scheme = in.readString();
        this.finishFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.data = in.createTypedArrayList(MatchEntity.CREATOR);
    }

    /**
     * Android finds this static CREATOR field in order to rebuild instances from a parcel.
     */
    public static final Creator<MatchListEntity> CREATOR = new Creator<MatchListEntity>() {
        @Override
        public MatchListEntity createFromParcel(Parcel source) {
            return new MatchListEntity(source);
        }

        @Override
        public MatchListEntity[] newArray(int size) {
            // Returns an array of nulls that the caller fills in.
            return new MatchListEntity[size];
        }
    };
}
