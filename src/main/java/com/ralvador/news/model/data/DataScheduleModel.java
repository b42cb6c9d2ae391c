/*
 * Carries a schedule page made of a list of rounds, the match rows and prev and next strings. Each
 * round is described by the nested ScheduleRoundsModel. Both classes are Parcelable and write and
 * read their fields in one fixed order. Rounds are rebuilt through ScheduleRoundsModel.CREATOR and
 * matches through DataModel.CREATOR.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DataScheduleModel implements Parcelable {
    public List<ScheduleRoundsModel> rounds;
    public List<DataModel> matches;
    /** 上一页*/
    public String  prev;
    /** 下一页*/
    public String  next;

    /**
     * Judges validity by rounds alone: true when rounds is non-null and non-empty. It stays true
     * even when matches is null or empty.
     */
    public boolean isVilid() {
        return !(rounds == null || rounds.isEmpty());
    }

    public DataScheduleModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.rounds);
        dest.writeTypedList(this.matches);
        dest.writeString(this.prev);
        dest.writeString(this.next);
    }

    /**
     * Reads the two lists before the two strings, matching writeToParcel. A null list written by
     * writeTypedList comes back as null, not as an empty list.
     */
    protected DataScheduleModel(Parcel in) {
        this.rounds = in.createTypedArrayList(ScheduleRoundsModel.CREATOR);
        this.matches = in.createTypedArrayList(DataModel.CREATOR);
        this.prev = in.readString();
        this.next = in.readString();
    }

    public static final Creator<DataScheduleModel> CREATOR = new Creator<DataScheduleModel>() {
        @Override
        public DataScheduleModel createFromParcel(Parcel source) {
            return new DataScheduleModel(source);
        }

        @Override
        public DataScheduleModel[] newArray(int size) {
            return new DataScheduleModel[size];
        }
    };

    /**
     * One round entry with a url, a name and a flag marking the current round. It is parcelled as
     * two strings followed by one byte.
     */
    public static class ScheduleRoundsModel implements Parcelable{
        public String url;
        public String name;
        public boolean current;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ScheduleRoundsModel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.name);
            // Parcel is given a byte here, 1 for true and 0 for false.
            dest.writeByte(this.current ? (byte) 1 : (byte) 0);
        }

        protected ScheduleRoundsModel(Parcel in) {
            this.url = in.readString();
            this.name = in.readString();
            // Any nonzero byte reads as true; only the 0 written for false restores false.
            this.current = in.readByte() != 0;
        }

        public static final Creator<ScheduleRoundsModel> CREATOR = new Creator<ScheduleRoundsModel>() {
            @Override
            public ScheduleRoundsModel createFromParcel(Parcel source) {
                return new ScheduleRoundsModel(source);
            }

            @Override
            public ScheduleRoundsModel[] newArray(int size) {
                return new ScheduleRoundsModel[size];
            }
        };
    }
}
