/*
 * Carries a status code, a nickname and a nested Data record, and moves them across Android
 * Parcels. Each class pairs a Parcel constructor with writeToParcel, and both sides must handle
 * the same fields in the same order. The outer class writes status, then nickname, then the Data
 * as a nested Parcelable. getCode and getData return the same fields as getStatus and getDetail.
 */
package com.galvodor.race.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RaceUserAliveEntity implements Parcelable{

    private int status;
    private String nickname;
    private Data detail;

    public RaceUserAliveEntity() {
    }

    /**
     * Reads status, nickname, then detail, matching writeToParcel; detail is loaded with Data's
     * class loader so its nested CREATOR can be found, and comes back null if null was written.
     */
    protected RaceUserAliveEntity(Parcel in) {
        status = in.readInt();
        nickname = in.readString();
        detail = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray returns an array of
     * the requested size with every slot null.
     */
    public static final Creator<RaceUserAliveEntity> CREATOR = new Creator<RaceUserAliveEntity>() {
        @Override
        public RaceUserAliveEntity createFromParcel(Parcel in) {
            return new RaceUserAliveEntity(in);
        }

        @Override
        public RaceUserAliveEntity[] newArray(int size) {
            return new RaceUserAliveEntity[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public Data getDetail() {
        return detail;
    }

    /**
     * 接口返回码, 0 为成功; 与 status 同一字段.
     */
    public int getCode() {
        return status;
    }

    /**
     * 返回的数据; 与 detail 同一字段.
     */
    public Data getData() {
        return detail;
    }

    /** 供 JSON 解析填入 status. */
    public void setStatus(int status) {
        this.status = status;
    }

    /** 供 JSON 解析填入 detail. */
    public void setDetail(Data detail) {
        this.detail = detail;
    }

    /**
     * Nested payload of three ints that always travel in the fixed order seconds, total, alive;
     * total has no getter in this class.
     */
    public static class Data implements Parcelable{
        private int seconds;
        private int total;
        /**
         * 1 为仍在局中, 0 为已出局.
         */
        private int alive;

        public Data() {
        }

        /**
         * Reads the ints in the same order writeToParcel writes them; changing either side alone
         * would shift values into the wrong fields.
         */
        protected Data(Parcel in) {
            seconds = in.readInt();
            total = in.readInt();
            alive = in.readInt();
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public int getSeconds() {
            return seconds;
        }

        public int getAlive() {
            return alive;
        }

        /** 供 JSON 解析填入 alive. */
        public void setAlive(int alive) {
            this.alive = alive;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seconds, total then alive; a reader must take them in this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(seconds);
            dest.writeInt(total);
            dest.writeInt(alive);
        }
    }

    /**
     * Returns 0 because the parcel holds only ints, a string and a nested Parcelable, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records Data's class name before its fields, which is why the constructor
     * reads it back with readParcelable rather than reading three ints directly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(nickname);
        dest.writeParcelable(detail, flags);
    }
}
