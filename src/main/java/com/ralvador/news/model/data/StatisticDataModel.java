/*
 * Holds one statistic entry with rank, person, player, team, name, color, value, id and
 * description strings, plus a label list of further StatisticDataModel entries, so entries can
 * nest. It is both Serializable and Parcelable. writeToParcel writes the label list first and then
 * fourteen strings. The Parcel constructor, reached through CREATOR, reads them back in the same
 * order, recursing through CREATOR for each nested label.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class StatisticDataModel implements Parcelable, Serializable {

    /**
     * Child entries of the same type, each of which may carry its own label list; a null list
     * stays null through parcelling.
     */
    public List<StatisticDataModel> label;
    public String rank;
    public String person_name;
    public String team_name;
    public String name;
    public String color;
    public String person_id;
    public String person_logo;
    public String value;
    public String team_id;
    public String team_logo;
    public String player_name;
    public String id;
    public String player_photo;
    public String description;

    public StatisticDataModel() {
    }

    public List<StatisticDataModel> getLabel() {
        return label;
    }

    public void setLabel(List<StatisticDataModel> label) {
        this.label = label;
    }

    public String getRank() {
        return rank;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getPerson_id() {
        return person_id;
    }

    public String getPerson_logo() {
        return person_logo;
    }

    public String getValue() {
        return value;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public String getId() {
        return id;
    }

    public String getPlayer_photo() {
        return player_photo;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls writeToParcel on each child, so nested labels are written depth
        // first. A null list is written as a marker that reads back as null.
        dest.writeTypedList(this.label);
        dest.writeString(this.rank);
        dest.writeString(this.person_name);
        dest.writeString(this.team_name);
        dest.writeString(this.name);
        dest.writeString(this.color);
        dest.writeString(this.person_id);
        dest.writeString(this.person_logo);
        dest.writeString(this.value);
        dest.writeString(this.team_id);
        dest.writeString(this.team_logo);
        dest.writeString(this.player_name);
        dest.writeString(this.id);
        dest.writeString(this.player_photo);
        dest.writeString(this.description);
    }

    protected StatisticDataModel(Parcel in) {
        // Uses this class's own CREATOR, so each child is fully rebuilt by this same constructor
        // before the parent's strings are read.
        this.label = in.createTypedArrayList(StatisticDataModel.CREATOR);
        // The strings follow in the order writeToParcel writes them; any mismatch shifts every
        // later value into the wrong field.
        this.rank = in.readString();
        this.person_name = in.readString();
        this.team_name = in.readString();
        this.name = in.readString();
        this.color = in.readString();
        this.person_id = in.readString();
        this.person_logo = in.readString();
        this.value = in.readString();
        this.team_id = in.readString();
        this.team_logo = in.readString();
        this.player_name = in.readString();
        this.id = in.readString();
        this.player_photo = in.readString();
        this.description = in.readString();
    }

    public static final Creator<StatisticDataModel> CREATOR = new Creator<StatisticDataModel>() {
        @Override
        public StatisticDataModel createFromParcel(Parcel source) {
            return new StatisticDataModel(source);
        }

        @Override
        public StatisticDataModel[] newArray(int size) {
            return new StatisticDataModel[size];
        }
    };
}
