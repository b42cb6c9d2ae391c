/*
 * Holds a set of public fields: a duration, several image address strings, redirect and scheme
 * strings, an ad id, into_type, and the skip and is_ad flags. Getters and setters cover only a few
 * of them. writeToParcel and the Parcel constructor copy every field through an Android Parcel, so
 * the object can be passed as a Parcelable.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LaunchImageModel implements Parcelable {


    /**
     * duration : 3
     */

    public int duration;

    /**
     * duration : 3
     * ad_id : 175
     * is_ad : 1
     */


    public String redirect_url;
    /**
     * The fields are public, and a few also have accessors. Code may assign them either way, and
     * both paths write the same field.
     */
    public String image_url1;
    public String ad_id;
    public String h;
    public String w;
    public String img_url;
    public String img_url2;
    public String scheme;
    public String into_type;
    public boolean skip;
    public boolean is_ad;

    public String getImage_url1() {
        return image_url1;
    }

    public void setImage_url1(String image_url1) {
        this.image_url1 = image_url1;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }


    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public LaunchImageModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeString(this.redirect_url);
        dest.writeString(this.image_url1);
        dest.writeString(this.ad_id);
        dest.writeString(this.h);
        dest.writeString(this.w);
        dest.writeString(this.img_url);
        dest.writeString(this.img_url2);
        dest.writeString(this.scheme);
        dest.writeString(this.into_type);
        // Each flag is written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(skip ? (byte) 1 : (byte) 0);
        dest.writeByte(is_ad ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the twelve values in exactly the order writeToParcel wrote them. A mismatch in order
     * or count would shift every later field, for example putting the h string into w.
     */
    protected LaunchImageModel(Parcel in) {
        this.duration = in.readInt();
        this.redirect_url = in.readString();
        this.image_url1 = in.readString();
        this.ad_id = in.readString();
        this.h = in.readString();
        this.w = in.readString();
        this.img_url = in.readString();
        this.img_url2 = in.readString();
        this.scheme = in.readString();
        this.into_type = in.readString();
        this.skip = in.readByte() != 0;
        this.is_ad = in.readByte() != 0;
    }

    public static final Creator<LaunchImageModel> CREATOR = new Creator<LaunchImageModel>() {
        @Override
        public LaunchImageModel createFromParcel(Parcel source) {
            return new LaunchImageModel(source);
        }

        @Override
        public LaunchImageModel[] newArray(int size) {
            return new LaunchImageModel[size];
        }
    };
}
