/*
 * Parcelable feed item holding text, a praise count kept as a string, a video, a picture list and
 * an image count. writeToParcel writes them in declared order by three means: strings directly,
 * the video as a nested Parcelable, and the list through Java serialization. The Parcel
 * constructor reads them in the same order.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.entity.PictureEntity;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MicroFeedEntity implements Parcelable {

    public String content;
    public String praise_total;
    public NewsVideoEntity video;
    public List<PictureEntity> images;
    public int image_total;

    public MicroFeedEntity() {
    }

    public String getContent() {
        return content;
    }

    public String getPraise_total() {
        return praise_total;
    }

    public NewsVideoEntity getVideo() {
        return video;
    }

    public List<PictureEntity> getImages() {
        return images;
    }

    public int getImage_total() {
        return image_total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.praise_total);
        // writeParcelable also records the class name, so a null video is stored and restored as
        // null.
        dest.writeParcelable(this.video, flags);
        dest.writeSerializable((java.io.Serializable) this.images);
        dest.writeInt(this.image_total);
    }

    protected MicroFeedEntity(Parcel in) {
        this.content = in.readString();
        this.praise_total = in.readString();
        // The class loader of NewsVideoEntity lets the parcel find that class when recreating the
        // video.
        this.video = in.readParcelable(NewsVideoEntity.class.getClassLoader());
        // The images come back by deserialization, so PictureEntity must be Serializable for the
        // write to succeed.
        this.images = (List<PictureEntity>) in.readSerializable();
        this.image_total = in.readInt();
    }

    public static final Creator<MicroFeedEntity> CREATOR = new Creator<MicroFeedEntity>() {
        @Override
        public MicroFeedEntity createFromParcel(Parcel source) {
            return new MicroFeedEntity(source);
        }

        @Override
        public MicroFeedEntity[] newArray(int size) {
            return new MicroFeedEntity[size];
        }
    };
}
