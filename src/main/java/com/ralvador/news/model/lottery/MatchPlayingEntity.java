/*
 * Holds one match's in-progress summary as 25 flat String fields, most of them in _A and _B pairs
 * for the two sides. The object can move between Android components either as a Parcel or by Java
 * serialization. For parceling, writeToParcel writes the fields and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order. Serialization needs no
 * extra code because every field is a String. Getters and setters do no checks or conversion, so
 * numeric-looking values stay text and callers must parse them.
 */
package com.ralvador.news.model.lottery;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 赛中数据基本信息Entity
 */

public class MatchPlayingEntity implements Parcelable, Serializable {

    /**
     * Leaves every field null; values arrive only through the setters or the Parcel constructor.
     */
    public MatchPlayingEntity() {
    }

    /**
     * Every field is a String, so a missing value stays null, and writeString and readString carry
     * that null through the parcel unchanged.
     */
    private String match_id;
    private String relate_type;
    private String relate_id;
    private String fs_A;
    private String fs_B;
    private String hts_A;
    private String hts_B;
    private String ets_A;
    private String ets_B;
    private String ps_A;
    private String ps_B;
    private String ags_A;
    private String ags_B;
    private String yc_A;
    private String yc_B;
    private String rc_A;
    private String rc_B;
    private String corners_A;
    private String corners_B;
    private String status;
    private String playing_time;
    private String score_info;
    private String minute_period;
    private String minute_extra;
    private String timestamp;

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getRelate_type() {
        return relate_type;
    }

    public void setRelate_type(String relate_type) {
        this.relate_type = relate_type;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public String getFs_A() {
        return fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    public String getHts_A() {
        return hts_A;
    }

    public void setHts_A(String hts_A) {
        this.hts_A = hts_A;
    }

    public String getHts_B() {
        return hts_B;
    }

    public void setHts_B(String hts_B) {
        this.hts_B = hts_B;
    }

    public String getEts_A() {
        return ets_A;
    }

    public void setEts_A(String ets_A) {
        this.ets_A = ets_A;
    }

    public String getEts_B() {
        return ets_B;
    }

    public void setEts_B(String ets_B) {
        this.ets_B = ets_B;
    }

    public String getPs_A() {
        return ps_A;
    }

    public void setPs_A(String ps_A) {
        this.ps_A = ps_A;
    }

    public String getPs_B() {
        return ps_B;
    }

    public void setPs_B(String ps_B) {
        this.ps_B = ps_B;
    }

    public String getAgs_A() {
        return ags_A;
    }

    public void setAgs_A(String ags_A) {
        this.ags_A = ags_A;
    }

    public String getAgs_B() {
        return ags_B;
    }

    public void setAgs_B(String ags_B) {
        this.ags_B = ags_B;
    }

    public String getYc_A() {
        return yc_A;
    }

    public void setYc_A(String yc_A) {
        this.yc_A = yc_A;
    }

    public String getYc_B() {
        return yc_B;
    }

    public void setYc_B(String yc_B) {
        this.yc_B = yc_B;
    }

    public String getRc_A() {
        return rc_A;
    }

    public void setRc_A(String rc_A) {
        this.rc_A = rc_A;
    }

    public String getRc_B() {
        return rc_B;
    }

    public void setRc_B(String rc_B) {
        this.rc_B = rc_B;
    }

    public String getCorners_A() {
        return corners_A;
    }

    public void setCorners_A(String corners_A) {
        this.corners_A = corners_A;
    }

    public String getCorners_B() {
        return corners_B;
    }

    public void setCorners_B(String corners_B) {
        this.corners_B = corners_B;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlaying_time() {
        return playing_time;
    }

    public void setPlaying_time(String playing_time) {
        this.playing_time = playing_time;
    }

    public String getScore_info() {
        return score_info;
    }

    public void setScore_info(String score_info) {
        this.score_info = score_info;
    }

    public String getMinute_period() {
        return minute_period;
    }

    public void setMinute_period(String minute_period) {
        this.minute_period = minute_period;
    }

    public String getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(String minute_extra) {
        this.minute_extra = minute_extra;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout the constructor reads back: match_id first,
        // timestamp last, and A before B within each pair. Because every value is a string, a
        // mismatch does not throw but silently misplaces data. For example, if fs_B and hts_A were
        // swapped in only one of the two methods, each would receive the other's value.
        dest.writeString(this.match_id);
        dest.writeString(this.relate_type);
        dest.writeString(this.relate_id);
        dest.writeString(this.fs_A);
        dest.writeString(this.fs_B);
        dest.writeString(this.hts_A);
        dest.writeString(this.hts_B);
        dest.writeString(this.ets_A);
        dest.writeString(this.ets_B);
        dest.writeString(this.ps_A);
        dest.writeString(this.ps_B);
        dest.writeString(this.ags_A);
        dest.writeString(this.ags_B);
        dest.writeString(this.yc_A);
        dest.writeString(this.yc_B);
        dest.writeString(this.rc_A);
        dest.writeString(this.rc_B);
        dest.writeString(this.corners_A);
        dest.writeString(this.corners_B);
        dest.writeString(this.status);
        dest.writeString(this.playing_time);
        dest.writeString(this.score_info);
        dest.writeString(this.minute_period);
        dest.writeString(this.minute_extra);
        dest.writeString(this.timestamp);
    }

    protected MatchPlayingEntity(Parcel in) {
        // Mirrors writeToParcel one for one. Any field added to the class must be read here at the
        // same position where it is written there.
        this.match_id = in.readString();
        this.relate_type = in.readString();
        this.relate_id = in.readString();
        this.fs_A = in.readString();
        this.fs_B = in.readString();
        this.hts_A = in.readString();
        this.hts_B = in.readString();
        this.ets_A = in.readString();
        this.ets_B = in.readString();
        this.ps_A = in.readString();
        this.ps_B = in.readString();
        this.ags_A = in.readString();
        this.ags_B = in.readString();
        this.yc_A = in.readString();
        this.yc_B = in.readString();
        this.rc_A = in.readString();
        this.rc_B = in.readString();
        this.corners_A = in.readString();
        this.corners_B = in.readString();
        this.status = in.readString();
        this.playing_time = in.readString();
        this.score_info = in.readString();
        this.minute_period = in.readString();
        this.minute_extra = in.readString();
        this.timestamp = in.readString();
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR. newArray only allocates an array of the requested size, filled with nulls, for the
     * framework to populate.
     */
    public static final Parcelable.Creator<MatchPlayingEntity> CREATOR = new Parcelable.Creator<MatchPlayingEntity>() {
        @Override
        public MatchPlayingEntity createFromParcel(Parcel source) {
            return new MatchPlayingEntity(source);
        }

        @Override
        public MatchPlayingEntity[] newArray(int size) {
            return new MatchPlayingEntity[size];
        }
    };
}
