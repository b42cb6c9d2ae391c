/*
 * Parcelable triple of an int type, a long news id and a template string, each with a setter.
 * writeToParcel writes the int, the long and the string in that order, and the Parcel constructor
 * reads the same sequence.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class NewsIdTemplateModel implements Parcelable {

    public int type;
    public long newsId;
    public String template;

    public NewsIdTemplateModel() {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // writeLong must pair with readLong; reading it with readInt would take the wrong width
        // and shift the template read after it.
        dest.writeLong(this.newsId);
        dest.writeString(this.template);
    }

    protected NewsIdTemplateModel(Parcel in) {
        this.type = in.readInt();
        this.newsId = in.readLong();
        this.template = in.readString();
    }

    public static final Creator<NewsIdTemplateModel> CREATOR = new Creator<NewsIdTemplateModel>() {
        @Override
        public NewsIdTemplateModel createFromParcel(Parcel source) {
            return new NewsIdTemplateModel(source);
        }

        @Override
        public NewsIdTemplateModel[] newArray(int size) {
            return new NewsIdTemplateModel[size];
        }
    };
}
