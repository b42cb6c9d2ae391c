/*
 * Describes a file to download, with flags for ad and upgrade cases and the texts shown in a
 * confirm dialog and a notification. Instances come from parsing or from the five-argument
 * constructor, get further values through setters, and are passed on as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same nineteen fields in the same order, so
 * any field added or moved must change in both.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class DownloadModel implements Parcelable {

    public boolean is_ad;
    public String filename;
    public String pageId;
    public String ct;
    public boolean is_upgrade_apk;
    public String url;
    /**
     * The only long field, written with writeLong and read with readLong. It is filled by the
     * constructor or the parcel, since it has no setter.
     */
    public long downId;
    public String introduce_picture;
    public boolean upgrade;
    public String title;
    public String desc;
    public String confirm;
    public String cancel;
    public String downloads;
    public String notificationTitle;
    public String notificationDesc;
    public String icon_picture;
    public String file_size;
    public String id;

    public DownloadModel() {
    }

    /**
     * Sets five fields only; all others keep Java defaults (null, false, 0) until setters or
     * direct field writes fill them.
     */
    public DownloadModel(String filename, long downId, String pageId, String ct, String url) {
        this.filename = filename;
        this.downId = downId;
        this.pageId = pageId;
        this.ct = ct;
        this.url = url;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntroduce_picture() {
        return introduce_picture;
    }

    public void setIntroduce_picture(String introduce_picture) {
        this.introduce_picture = introduce_picture;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    public String getIcon_picture() {
        return icon_picture;
    }

    public void setIcon_picture(String icon_picture) {
        this.icon_picture = icon_picture;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getId() {
        return id;
    }

    /** 经 Intent 传给 DownloadActivity（getParcelableExtra），写读顺序一致 */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.is_ad ? (byte) 1 : (byte) 0);
        dest.writeString(this.filename);
        dest.writeString(this.pageId);
        dest.writeString(this.ct);
        dest.writeByte(this.is_upgrade_apk ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        // downId sits between url and introduce_picture. Moving it on one side only would shift
        // every later read onto the wrong bytes.
        dest.writeLong(this.downId);
        dest.writeString(this.introduce_picture);
        dest.writeByte(this.upgrade ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.confirm);
        dest.writeString(this.cancel);
        dest.writeString(this.downloads);
        dest.writeString(this.notificationTitle);
        dest.writeString(this.notificationDesc);
        dest.writeString(this.icon_picture);
        dest.writeString(this.file_size);
        // id is written last; a new field appended here must also be read last in the Parcel
        // constructor.
        dest.writeString(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected DownloadModel(Parcel in) {
        // Reads mirror the writes one for one. A type or order mismatch would hand later fields
        // the wrong values.
        this.is_ad = in.readByte() != 0;
        this.filename = in.readString();
        this.pageId = in.readString();
        this.ct = in.readString();
        this.is_upgrade_apk = in.readByte() != 0;
        this.url = in.readString();
        this.downId = in.readLong();
        this.introduce_picture = in.readString();
        this.upgrade = in.readByte() != 0;
        this.title = in.readString();
        this.desc = in.readString();
        this.confirm = in.readString();
        this.cancel = in.readString();
        this.downloads = in.readString();
        this.notificationTitle = in.readString();
        this.notificationDesc = in.readString();
        this.icon_picture = in.readString();
        this.file_size = in.readString();
        this.id = in.readString();
    }

    /**
     * The platform rebuilds instances through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel source) {
            return new DownloadModel(source);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };
}
