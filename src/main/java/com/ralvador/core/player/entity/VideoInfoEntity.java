/*
 * Response model holding a nested NewsVideoEntity plus picture, title, id and scheme. Gson reads
 * this class only through GsonReader, which pulls each value by JSON key, because Gson's own
 * reflection skips the transient fields; Parcel support writes and reads the same seven values in
 * one fixed order.
 */
package com.ralvador.core.player.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 * 子类 NewsGsonModel 自己声明 video_info, title, id, thumb, scheme, 所以这里的字段是 transient
 * (否则 Gson 报同名字段), 本类自身由 {@link GsonReader} 读取.
 */
@JsonAdapter(VideoInfoEntity.GsonReader.class)
public class VideoInfoEntity implements Parcelable {

    /**
     * transient also keeps these out of Java serialization, but this class is not Serializable;
     * only the Parcel code below moves them.
     */
    public transient NewsVideoEntity video_info;
    public transient String pic;
    public transient String thumb;
    public transient String video_image;
    public transient String title;
    public transient long id;
    public transient String scheme;

    /** 按 JSON 键名读出一个 VideoInfoEntity (只用于本类, 子类照常按字段读). */
    static class GsonReader implements JsonDeserializer<VideoInfoEntity> {
        @Override
        public VideoInfoEntity deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            // getAsJsonObject throws for a JSON array or primitive, so the value must be an
            // object.
            JsonObject o = json.getAsJsonObject();
            VideoInfoEntity entity = new VideoInfoEntity();
            // A missing key gives null from o.get, and context.deserialize returns null for it, so
            // absent keys leave fields null.
            entity.video_info = context.deserialize(o.get("video_info"), NewsVideoEntity.class);
            entity.pic = context.deserialize(o.get("pic"), String.class);
            entity.thumb = context.deserialize(o.get("thumb"), String.class);
            entity.video_image = context.deserialize(o.get("video_image"), String.class);
            entity.title = context.deserialize(o.get("title"), String.class);
            // id is read as a boxed Long so a missing or JSON null id can be caught and stored as
            // 0. Example: {"title":"a"} yields title a and id 0.
            Long id = context.deserialize(o.get("id"), Long.class);
            entity.id = id == null ? 0 : id;
            entity.scheme = context.deserialize(o.get("scheme"), String.class);
            return entity;
        }
    }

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
        // The order video_info, pic, thumb, video_image, title, id, scheme must match the Parcel
        // constructor; a null video_info is written as null and read back as null.
        dest.writeParcelable(this.video_info, flags);
        dest.writeString(this.pic);
        dest.writeString(this.thumb);
        dest.writeString(this.video_image);
        dest.writeString(this.title);
        dest.writeLong(this.id);
        dest.writeString(this.scheme);
    }

    protected VideoInfoEntity(Parcel in) {
        // NewsVideoEntity's class loader lets readParcelable find that class's CREATOR.
        this.video_info = in.readParcelable(NewsVideoEntity.class.getClassLoader());
        this.pic = in.readString();
        this.thumb = in.readString();
        this.video_image = in.readString();
        this.title = in.readString();
        this.id = in.readLong();
        this.scheme = in.readString();
    }

    /**
     * Rebuilds through the protected Parcel constructor; newArray supports typed array reads.
     */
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
