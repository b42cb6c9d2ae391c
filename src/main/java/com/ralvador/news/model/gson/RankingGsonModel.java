/*
 * Extends TabsGsonModel with competition, season and display settings parsed from server JSON,
 * plus setters that let code fill a tab without JSON. As a Parcelable it writes the parent's
 * fields first and then its own, and the Parcel constructor reads them back in that same sequence.
 * season travels as a Serializable object and sub_tabs as a typed list rebuilt through
 * RankingTabModel.CREATOR. CREATOR ties Android's unparcelling to that constructor.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import com.ralvador.news.model.SeasonModel;
import com.ralvador.news.model.data.RankingTabModel;
import java.util.List;

/**
 * 数据页的一个排行榜 tab, 是一种 TabsGsonModel(id、api、label 在父类); 字段名即 JSON 键名.
 */
public class RankingGsonModel extends TabsGsonModel implements Parcelable {

    public boolean assists;
    public int competition_id;
    public boolean division;
    public String special;
    public int top;
    public int end;
    public String schedule;
    public String last_modify;
    public int position;
    public int first_tip;
    public String title;
    public SeasonModel season;
    public List<RankingTabModel> sub_tabs;
    public String season_name;
    public int uiType;

    public RankingGsonModel() {
    }

    public void setAssists(boolean assists) {
        this.assists = assists;
    }

    public int getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(int competition_id) {
        this.competition_id = competition_id;
    }

    public void setDivision(boolean division) {
        this.division = division;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public void setLast_modify(String last_modify) {
        this.last_modify = last_modify;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFirst_tip(int first_tip) {
        this.first_tip = first_tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSeason(SeasonModel season) {
        this.season = season;
    }

    public void setSub_tabs(List<RankingTabModel> sub_tabs) {
        this.sub_tabs = sub_tabs;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields must come first because the Parcel constructor calls super(in)
        // before reading anything of its own; reordering either side misaligns every following
        // read.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.assists ? (byte) 1 : (byte) 0);
        dest.writeInt(this.competition_id);
        dest.writeByte(this.division ? (byte) 1 : (byte) 0);
        dest.writeString(this.special);
        dest.writeInt(this.top);
        dest.writeInt(this.end);
        dest.writeString(this.schedule);
        dest.writeString(this.last_modify);
        dest.writeInt(this.position);
        dest.writeInt(this.first_tip);
        dest.writeString(this.title);
        // season goes through Java serialization, so it has to be Serializable; the constructor
        // casts the result of readSerializable back to SeasonModel.
        dest.writeSerializable(this.season);
        // writeTypedList records the list size and then each element's own parcel data; a null
        // list is written with a marker, so createTypedArrayList returns null on read.
        dest.writeTypedList(this.sub_tabs);
        dest.writeString(this.season_name);
        dest.writeInt(this.uiType);
    }

    protected RankingGsonModel(Parcel in) {
        super(in);
        this.assists = in.readByte() != 0;
        this.competition_id = in.readInt();
        this.division = in.readByte() != 0;
        this.special = in.readString();
        this.top = in.readInt();
        this.end = in.readInt();
        this.schedule = in.readString();
        this.last_modify = in.readString();
        this.position = in.readInt();
        this.first_tip = in.readInt();
        this.title = in.readString();
        this.season = (SeasonModel) in.readSerializable();
        // Each element is rebuilt by RankingTabModel.CREATOR, which has to match the element type
        // written by writeTypedList.
        this.sub_tabs = in.createTypedArrayList(RankingTabModel.CREATOR);
        this.season_name = in.readString();
        // season_name has no setter and keeps whatever JSON value it had; uiType is last on both
        // sides.
        this.uiType = in.readInt();
    }

    /**
     * Android finds CREATOR by name; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<RankingGsonModel> CREATOR = new Creator<RankingGsonModel>() {
        @Override
        public RankingGsonModel createFromParcel(Parcel source) {
            return new RankingGsonModel(source);
        }

        @Override
        public RankingGsonModel[] newArray(int size) {
            return new RankingGsonModel[size];
        }
    };
}
