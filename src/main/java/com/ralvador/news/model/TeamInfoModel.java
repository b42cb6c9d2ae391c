/*
 * Holds a team's descriptive strings (names, founding, location, venue, contact details, logo and
 * role) and carries them as a Parcelable. writeToParcel writes all twelve strings in declaration
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * role is the only field with a getter.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class TeamInfoModel implements Parcelable {

    public String team_name;
    public String team_en_name;
    public String founded;
    public String country;
    public String city;
    public String venue_name;
    public String venue_capacity;
    public String telephone;
    public String email;
    public String address;
    public String team_logo;
    public String role;

    public TeamInfoModel() {
    }

    public String getRole() {
        return role;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null field is written as a null string and reads back as null, so unset fields survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.team_name);
        dest.writeString(this.team_en_name);
        dest.writeString(this.founded);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.venue_name);
        dest.writeString(this.venue_capacity);
        dest.writeString(this.telephone);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.team_logo);
        dest.writeString(this.role);
    }

    /**
     * The order here must match writeToParcel exactly. Swapping two reads, for example city and
     * country, silently exchanges their values instead of failing.
     */
    protected TeamInfoModel(Parcel in) {
        this.team_name = in.readString();
        this.team_en_name = in.readString();
        this.founded = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.venue_name = in.readString();
        this.venue_capacity = in.readString();
        this.telephone = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.team_logo = in.readString();
        this.role = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild instances, so it must stay public, static and
     * be called CREATOR.
     */
    public static final Creator<TeamInfoModel> CREATOR = new Creator<TeamInfoModel>() {
        @Override
        public TeamInfoModel createFromParcel(Parcel source) {
            return new TeamInfoModel(source);
        }

        @Override
        public TeamInfoModel[] newArray(int size) {
            return new TeamInfoModel[size];
        }
    };
}
