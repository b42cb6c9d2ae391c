/*
 * Holds an album's picture entries, a pics string array and a total count, and carries them as a
 * Parcelable. writeToParcel stores pics_entity as one Serializable object, then pics, then total.
 * The Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.FeedAbumPicModel;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class AlbumGsonModel implements Parcelable {

    public List<FeedAbumPicModel> pics_entity;
    public String[] pics;
    public int total;

    public AlbumGsonModel() {
    }

    public List<FeedAbumPicModel> getPics_entity() {
        return pics_entity;
    }

    public void setPics_entity(List<FeedAbumPicModel> pics_entity) {
        this.pics_entity = pics_entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is cast to Serializable, so its runtime class must be serializable, or the cast
        // throws ClassCastException. Its elements must also be serializable for the write to
        // succeed.
        dest.writeSerializable((java.io.Serializable) this.pics_entity);
        dest.writeStringArray(this.pics);
        dest.writeInt(this.total);
    }

    protected AlbumGsonModel(Parcel in) {
        // The cast is unchecked, and a null list written above comes back as null.
        this.pics_entity = (List<FeedAbumPicModel>) in.readSerializable();
        this.pics = in.createStringArray();
        this.total = in.readInt();
    }

    public static final Creator<AlbumGsonModel> CREATOR = new Creator<AlbumGsonModel>() {
        @Override
        public AlbumGsonModel createFromParcel(Parcel source) {
            return new AlbumGsonModel(source);
        }

        @Override
        public AlbumGsonModel[] newArray(int size) {
            return new AlbumGsonModel[size];
        }
    };
}
