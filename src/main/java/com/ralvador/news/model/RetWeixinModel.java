/*
 * Parcelable group of string fields. writeToParcel writes seven of them in declared order, from
 * appid to sign, and the Parcel constructor reads the same seven in that order when CREATOR
 * rebuilds the object.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class RetWeixinModel implements Parcelable {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String extData;
    public String sign;

    public RetWeixinModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // timestamp is carried as a string, not a number, both in the parcel and in this class.
        dest.writeString(this.appid);
        dest.writeString(this.partnerid);
        dest.writeString(this.prepayid);
        dest.writeString(this.noncestr);
        dest.writeString(this.timestamp);
        dest.writeString(this.extData);
        dest.writeString(this.sign);
    }

    protected RetWeixinModel(Parcel in) {
        this.appid = in.readString();
        this.partnerid = in.readString();
        this.prepayid = in.readString();
        this.noncestr = in.readString();
        this.timestamp = in.readString();
        this.extData = in.readString();
        this.sign = in.readString();
    }

    public static final Creator<RetWeixinModel> CREATOR = new Creator<RetWeixinModel>() {
        @Override
        public RetWeixinModel createFromParcel(Parcel source) {
            return new RetWeixinModel(source);
        }

        @Override
        public RetWeixinModel[] newArray(int size) {
            return new RetWeixinModel[size];
        }
    };
    /**
     * 微信支付的 package 字段, "package" 是 Java 关键字, 所以换名存放.
     */
    @com.google.gson.annotations.SerializedName("package")
    @com.alibaba.fastjson.annotation.JSONField(name = "package")
    private String packageValue;

    /**
     * Gson and fastjson both map the JSON key package onto packageValue, so either parser fills
     * it; this getter is its only accessor.
     */
    public String getPackage() {
        return packageValue;
    }

}
