/*
 * Response model for related feed videos: an account plus a list of Video items. The outer class
 * is only Serializable, while EntityData and Video are also Parcelable, each writing and reading
 * its fields in one fixed order and rebuilt through its CREATOR.
 */
package com.ralvador.core.player.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.NewsSubscriptionListModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class FeedVideoRelatedEntity implements Serializable {

    public FeedVideoRelatedEntity.EntityData data;

    public FeedVideoRelatedEntity.EntityData getData() {
        return data;
    }

    /**
     * FeedVideoRelatedEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class EntityData implements Parcelable, Serializable {
        public NewsSubscriptionListModel account;
        public List<FeedVideoRelatedEntity.Video> feeds;

        public EntityData() {
        }

        public NewsSubscriptionListModel getAccount() {
            return account;
        }

        public List<FeedVideoRelatedEntity.Video> getFeeds() {
            return feeds;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor below; inserting a field in one
         * without the other shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.account, flags);
            dest.writeTypedList(this.feeds);
        }

        protected EntityData(Parcel in) {
            // The class loader of NewsSubscriptionListModel is passed so the account's concrete
            // Parcelable class can be found; a null account comes back as null.
            this.account = in.readParcelable(NewsSubscriptionListModel.class.getClassLoader());
            // createTypedArrayList returns null when the written list was null, so getFeeds can
            // return null after a round trip.
            this.feeds = in.createTypedArrayList(FeedVideoRelatedEntity.Video.CREATOR);
        }

        public static final Creator<EntityData> CREATOR = new Creator<EntityData>() {
            @Override
            public EntityData createFromParcel(Parcel source) {
                return new EntityData(source);
            }

            @Override
            public EntityData[] newArray(int size) {
                return new EntityData[size];
            }
        };
    }

    /**
     * FeedVideoRelatedEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class Video implements Parcelable, Serializable {
        public String id;
        public String title;
        public String thumb;
        public String video_time;

        public Video() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Four strings in the order id, title, thumb, video_time; the constructor below reads them
         * in the same order, and null strings come back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.thumb);
            dest.writeString(this.video_time);
        }

        protected Video(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.thumb = in.readString();
            this.video_time = in.readString();
        }

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel source) {
                return new Video(source);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };
    }

}
