/*
 * Bundles one ArchivesEntity under chatroom with a list of further ArchivesEntity items and makes
 * the whole structure Parcelable. The outer object writes chatroom with writeParcelable and the
 * list with writeList, and each entry is handled by ArchivesEntity's own writeToParcel and
 * CREATOR. Reading passes ArchivesEntity's class loader so those entries can be resolved.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewsGifModel implements Parcelable {

    public ArchivesEntity chatroom;
    public List<ArchivesEntity> archives;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // chatroom is written before the list, so the constructor must read chatroom first.
        dest.writeParcelable(this.chatroom, flags);
        dest.writeList(this.archives);
    }

    public NewsGifModel() {
    }

    protected NewsGifModel(Parcel in) {
        this.chatroom = in.readParcelable(ArchivesEntity.class.getClassLoader());
        // A new ArrayList is always created before readList fills it, so archives is non-null
        // after unparceling, even though the no-arg constructor leaves it null.
        this.archives = new ArrayList<ArchivesEntity>();
        in.readList(this.archives, ArchivesEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<NewsGifModel> CREATOR = new Parcelable.Creator<NewsGifModel>() {
        @Override
        public NewsGifModel createFromParcel(Parcel source) {
            return new NewsGifModel(source);
        }

        @Override
        public NewsGifModel[] newArray(int size) {
            return new NewsGifModel[size];
        }
    };

    /**
     * One archive entry; minute_extra is private behind accessors, while the other fields are
     * public and parceled directly.
     */
    public static class ArchivesEntity implements Parcelable {

        public String id;
        public String title;
        public int comments_total;
        /**
         * Defaults to true only for objects from the no-arg constructor; the Parcel constructor
         * overwrites it with the parceled byte.
         */
        public boolean show_comments = true;
        public String thumb;
        public String url;
        public String time;
        private String minute_extra;
        public int total;
        public boolean isLast;
        public String score;
        public String event_img;

        public ArchivesEntity() {
        }

        /**
         * Reads in the same order writeToParcel writes: ints for comments_total and total, bytes
         * for the two booleans, and strings for the rest.
         */
        protected ArchivesEntity(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.comments_total = in.readInt();
            this.show_comments = in.readByte() != 0;
            this.thumb = in.readString();
            this.url = in.readString();
            this.time = in.readString();
            this.minute_extra = in.readString();
            this.total = in.readInt();
            this.isLast = in.readByte() != 0;
            this.score = in.readString();
            this.event_img = in.readString();
        }

        public String getMinute_extra() {
            return minute_extra;
        }

        public void setMinute_extra(String minute_extra) {
            this.minute_extra = minute_extra;
        }

        public boolean isShow_comments() {
            return show_comments;
        }

        public void setShow_comments(boolean show_comments) {
            this.show_comments = show_comments;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.comments_total);
            // Booleans are written as 1 or 0 and restored with readByte() != 0, so show_comments
            // and isLast survive exactly.
            dest.writeByte(this.show_comments ? (byte) 1 : (byte) 0);
            dest.writeString(this.thumb);
            dest.writeString(this.url);
            dest.writeString(this.time);
            dest.writeString(this.minute_extra);
            dest.writeInt(this.total);
            dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
            dest.writeString(this.score);
            dest.writeString(this.event_img);
        }

        /**
         * Static CREATOR that readParcelable and readList use when they meet an ArchivesEntity in
         * the parcel.
         */
        public static final Parcelable.Creator<ArchivesEntity> CREATOR = new Parcelable.Creator<ArchivesEntity>() {
            @Override
            public ArchivesEntity createFromParcel(Parcel source) {
                return new ArchivesEntity(source);
            }

            @Override
            public ArchivesEntity[] newArray(int size) {
                return new ArchivesEntity[size];
            }
        };
    }
}
