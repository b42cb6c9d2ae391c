/*
 * Holds a topic's content, author, group and thumbnail from server JSON and moves them between
 * Android components as a Parcelable.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.entity.GroupEntity;
import com.ralvador.news.model.NewsAuthorModel;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TopicGsonModel implements Parcelable {

    public String content;
    public NewsAuthorModel author;
    public GroupEntity group;
    public String thumb;

    public TopicGsonModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // author is nested as a Parcelable with the same flags, while group goes through Java
        // serialization.
        dest.writeParcelable(this.author, flags);
        dest.writeSerializable(this.group);
        dest.writeString(this.thumb);
    }

    protected TopicGsonModel(Parcel in) {
        this.content = in.readString();
        // author is loaded with NewsAuthorModel's class loader so its CREATOR can be found; the
        // read order must stay content, author, group, thumb to match writeToParcel.
        this.author = in.readParcelable(NewsAuthorModel.class.getClassLoader());
        this.group = (GroupEntity) in.readSerializable();
        this.thumb = in.readString();
    }

    public static final Creator<TopicGsonModel> CREATOR = new Creator<TopicGsonModel>() {
        @Override
        public TopicGsonModel createFromParcel(Parcel source) {
            return new TopicGsonModel(source);
        }

        @Override
        public TopicGsonModel[] newArray(int size) {
            return new TopicGsonModel[size];
        }
    };
}
