/*
 * Carries the fields of one ad feedback report and can travel in a Parcel. The three public
 * argument constructors chain, each adding fields to the one before; fields that none of them sets
 * stay null or 0 until they are assigned directly.
 */
package com.ralvador.ads.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告反馈上报的参数, 由 AdsService 拼成 track 请求.
 */
public class AdsFeedbackModel implements Parcelable {

    public String pgid;
    public String ct;
    public int position;
    public String requestId;
    public String vduration_ms;
    public String ffv;
    public String fft;
    public String video_hash;
    public String list;
    public int tcode;

    public AdsFeedbackModel() {
    }

    /**
     * 只带页面和类型的反馈, tcode 是反馈事件码.
     */
    public AdsFeedbackModel(String pgid, String ct, int tcode) {
        this.pgid = pgid;
        this.ct = ct;
        this.tcode = tcode;
    }

    public AdsFeedbackModel(String pgid, String ct, String requestId, int position, int tcode) {
        // Chains to the three-argument constructor so that pgid, ct and tcode are set in one
        // place.
        this(pgid, ct, tcode);
        this.requestId = requestId;
        this.position = position;
    }

    public AdsFeedbackModel(String pgid, String ct, String requestId, int position, String vduration_ms, int tcode) {
        this(pgid, ct, requestId, position, tcode);
        this.vduration_ms = vduration_ms;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor read for read; a new field has to go
        // at the same position in both.
        dest.writeString(this.pgid);
        dest.writeString(this.ct);
        dest.writeInt(this.position);
        dest.writeString(this.requestId);
        dest.writeString(this.vduration_ms);
        dest.writeString(this.ffv);
        dest.writeString(this.fft);
        dest.writeString(this.video_hash);
        dest.writeString(this.list);
        dest.writeInt(this.tcode);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; CREATOR calls it when unparcelling.
     */
    protected AdsFeedbackModel(Parcel in) {
        this.pgid = in.readString();
        this.ct = in.readString();
        this.position = in.readInt();
        this.requestId = in.readString();
        this.vduration_ms = in.readString();
        this.ffv = in.readString();
        this.fft = in.readString();
        this.video_hash = in.readString();
        this.list = in.readString();
        this.tcode = in.readInt();
    }

    public static final Creator<AdsFeedbackModel> CREATOR = new Creator<AdsFeedbackModel>() {
        @Override
        public AdsFeedbackModel createFromParcel(Parcel source) {
            return new AdsFeedbackModel(source);
        }

        @Override
        public AdsFeedbackModel[] newArray(int size) {
            // Lets Parcel build typed arrays of this class.
            return new AdsFeedbackModel[size];
        }
    };
}
