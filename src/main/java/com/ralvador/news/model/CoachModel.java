/*
 * Holds one coach's profile, moves it between Android components as a Parcelable, and builds a
 * one-line summary of it. Every field is public, so values arrive through setters or by direct
 * assignment. writeToParcel and the Parcel constructor must visit the same fields in the same
 * order. The nested data, team_info and tabs objects are handled by their own Parcelable code.
 * getCoachExperience only reads age, nationality and team_info, so those must be filled before it
 * is called.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CoachModel implements Parcelable {
    public final static String TYPE_SOURCE = "coach";
    /**
     * Nests a second CoachModel of the same type. writeToParcel recurses into it, so the chain of
     * data references must end in null and must not loop back to an object already in the chain.
     */
    public CoachModel data ;
    public TeamInfoModel team_info;
    public DataTabsInfoModel tabs;

    public String logo;
    public String nationality_logo;
    public int id;
    public String en_name;
    public String name;
    public int nationality_id;
    public String date_of_birth;
    public String type;
    public String age;
    public String nationality;


    public CoachModel getData() {
        return data;
    }

    public void setData(CoachModel data) {
        this.data = data;
    }

    public TeamInfoModel getTeam_info() {
        return team_info;
    }

    public void setTeam_info(TeamInfoModel team_info) {
        this.team_info = team_info;
    }

    public DataTabsInfoModel getTabs() {
        return tabs;
    }

    public void setTabs(DataTabsInfoModel tabs) {
        this.tabs = tabs;
    }

    public CoachModel(){}

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNationality_logo() {
        return nationality_logo;
    }

    public void setNationality_logo(String nationality_logo) {
        this.nationality_logo = nationality_logo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNationality_id() {
        return nationality_id;
    }

    public void setNationality_id(int nationality_id) {
        this.nationality_id = nationality_id;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /*
     Joins the non-empty parts as age/team_name/role/nationality
    */
    public static String getCoachExperience(CoachModel coachModel){
        // Builds the text left to right, adding a slash after each non-empty part except
        // nationality. For example, age 45, team name Lions, an empty role and nationality Spain
        // give 45/Lions/Spain. A null team_info skips both team parts. coachModel itself must not
        // be null, since its fields are read directly.
        StringBuilder experience = new StringBuilder();
        if(!TextUtils.isEmpty(coachModel.age)){
            experience.append(coachModel.age).append("/");
        }
        if(coachModel.team_info != null && !TextUtils.isEmpty(coachModel.team_info.team_name)){
            experience.append(coachModel.team_info.team_name).append("/");
        }
        if(coachModel.team_info != null && !TextUtils.isEmpty(coachModel.team_info.getRole())){
            experience.append(coachModel.team_info.getRole()).append("/");
        }
        if(!TextUtils.isEmpty(coachModel.nationality)){
            experience.append(coachModel.nationality);
        }

        // A trailing slash appears only when nationality is empty, and one character is cut. For
        // example, 45 and Lions alone build 45/Lions/, which becomes 45/Lions. If every part is
        // empty the builder stays empty and an empty string is returned.
        if(experience.toString().endsWith("/")){
            return experience.toString().substring(0,experience.length()-1);
        }
        return experience.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. The Parcel constructor reads the same thirteen
        // values in the same sequence, so adding, removing or reordering a field on only one side
        // makes every later read pick up the wrong value.
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.id);
        dest.writeString(this.en_name);
        dest.writeString(this.name);
        dest.writeInt(this.nationality_id);
        dest.writeString(this.date_of_birth);
        dest.writeString(this.type);
        dest.writeParcelable(this.team_info, flags);
        dest.writeString(this.nationality_logo);
        dest.writeString(this.nationality);
        dest.writeString(this.logo);
        dest.writeString(this.age);
        dest.writeParcelable(this.tabs, flags);
    }

    protected CoachModel(Parcel in) {
        // Each nested object is read with its own class's loader so readParcelable can find its
        // CREATOR. A null written by writeParcelable comes back as null.
        this.data = in.readParcelable(CoachModel.class.getClassLoader());
        this.id = in.readInt();
        this.en_name = in.readString();
        this.name = in.readString();
        this.nationality_id = in.readInt();
        this.date_of_birth = in.readString();
        this.type = in.readString();
        this.team_info = in.readParcelable(TeamInfoModel.class.getClassLoader());
        this.nationality_logo = in.readString();
        this.nationality = in.readString();
        this.logo = in.readString();
        this.age = in.readString();
        this.tabs = in.readParcelable(DataTabsInfoModel.class.getClassLoader());
    }

    /**
     * Parcel.readParcelable and the framework use this to rebuild instances. newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<CoachModel> CREATOR = new Creator<CoachModel>() {
        @Override
        public CoachModel createFromParcel(Parcel source) {
            return new CoachModel(source);
        }

        @Override
        public CoachModel[] newArray(int size) {
            return new CoachModel[size];
        }
    };
}
