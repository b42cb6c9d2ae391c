package com.ralvador.core.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class VideoInfoEntity implements Parcelable {

    public NewsVideoEntity video_info;
    public String pic;
    public String thumb;
    public String video_image;
    public String title;
    public long id;
    public String scheme;

    public VideoInfoEntity() {
    }

    public NewsVideoEntity getVideo_info() {
        return video_info;
    }

    public void setVideo_info(NewsVideoEntity video_info) {
        this.video_info = video_info;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.video_info, flags);
        dest.writeString(this.pic);
        dest.writeString(this.thumb);
        dest.writeString(this.video_image);
        dest.writeString(this.title);
        dest.writeLong(this.id);
        dest.writeString(this.scheme);
    }

    protected VideoInfoEntity(Parcel in) {
        this.video_info = in.readParcelable(NewsVideoEntity.class.getClassLoader());
        this.pic = in.readString();
        this.thumb = in.readString();
        this.video_image = in.readString();
        this.title = in.readString();
        this.id = in.readLong();
        this.scheme = in.readString();
    }

    public static final Creator<VideoInfoEntity> CREATOR = new Creator<VideoInfoEntity>() {
        @Override
        public VideoInfoEntity createFromParcel(Parcel source) {
            return new VideoInfoEntity(source);
        }

        @Override
        public VideoInfoEntity[] newArray(int size) {
            return new VideoInfoEntity[size];
        }
    };
}
