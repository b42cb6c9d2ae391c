/*
 * Holds a set of string fields (name, position, shirt number, logos, country, city, founding year,
 * colour, rank, key, value and more) and passes them between Android components as a Parcelable.
 * It nests instances of its own type in two places: the data field holds one child and the
 * description list holds many, so one parcel can carry a whole tree of these objects.
 * writeToParcel and the Parcel constructor must visit the fields in exactly the same order.
 * CREATOR connects that constructor to the framework and to the nested list read. Every field
 * except data is public, so callers can read and write fields without the accessors.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamBaseInfoModel implements Parcelable {
    public static final String TYPE_SOURCE = "team";

    public DataTabsInfoModel getTabs() {
        return tabs;
    }

    public void setTabs(DataTabsInfoModel tabs) {
        this.tabs = tabs;
    }

    public String key;
    public String value;
    public String info_url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String color;
    public String rank;
    /**
     * This is written with writeParcelable, which puts the concrete class name into the parcel
     * before the object. It is restored with DataTabsInfoModel's class loader, and a null value
     * round-trips as null.
     */
    public DataTabsInfoModel tabs;

    /**
     * Returns the stored list instance itself. Changes made through it therefore show up in this
     * object and in any later parcel written from it.
     */
    public List<TeamBaseInfoModel> getDescriptions() {
        return description;
    }

    public void setDescription(List<TeamBaseInfoModel> description) {
        this.description = description;
    }

    /**
     * Child entries of this same type. They are written with writeTypedList, so no class name is
     * stored per element, and each is read back through this class's own CREATOR. A null list
     * comes back as null and an empty list as an empty list.
     */
    public List<TeamBaseInfoModel> description;


    public TeamBaseInfoModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShirtnumber() {
        return shirtnumber;
    }

    public void setShirtnumber(String shirtnumber) {
        this.shirtnumber = shirtnumber;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getPhysical_info() {
        return physical_info;
    }

    public void setPhysical_info(String physical_info) {
        this.physical_info = physical_info;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCountry_logo() {
        return country_logo;
    }

    public void setCountry_logo(String country_logo) {
        this.country_logo = country_logo;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getFounded() {
        return founded;
    }

    public String id;

    public String name;
    public String position;
    public String shirtnumber;
    public String en_name;
    public String physical_info;
    public String logo;
    public String country_logo;

    public String country;
    public String city;
    public String founded;
    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The only private field, holding one nested instance of this class. It is parcelled first and
     * recursively, so a chain of data objects is written depth first. The chain must end in null,
     * because each level writes the next level before its own strings.
     */
    private TeamBaseInfoModel data;

    public TeamBaseInfoModel getData() {
        return data;
    }

    public void setData(TeamBaseInfoModel data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout: data, then seventeen strings from id to info_url, then
     * tabs, then description. The Parcel constructor reads the same sequence. If a field is added,
     * removed or moved here without the same change there, every later read lands on the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.position);
        dest.writeString(this.logo);
        dest.writeString(this.country_logo);
        dest.writeString(this.shirtnumber);
        dest.writeString(this.en_name);
        dest.writeString(this.physical_info);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.founded);
        dest.writeString(this.type);
        dest.writeString(this.color);
        dest.writeString(this.rank);
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeString(this.info_url);
        dest.writeParcelable(this.tabs, flags);
        dest.writeTypedList(this.description);
    }

    /**
     * Used by CREATOR to rebuild an instance. Each read must match the corresponding write in
     * writeToParcel, step for step.
     */
    protected TeamBaseInfoModel(Parcel in) {
        // writeParcelable stored the class name first, and this class's loader resolves that name
        // back to TeamBaseInfoModel.
        this.data = in.readParcelable(TeamBaseInfoModel.class.getClassLoader());
        this.id = in.readString();
        this.name = in.readString();
        this.position = in.readString();
        this.logo = in.readString();
        this.country_logo = in.readString();
        this.shirtnumber = in.readString();
        this.en_name = in.readString();
        this.physical_info = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.founded = in.readString();
        this.type = in.readString();
        this.color = in.readString();
        this.rank = in.readString();
        this.key = in.readString();
        this.value = in.readString();
        this.info_url = in.readString();
        this.tabs = in.readParcelable(DataTabsInfoModel.class.getClassLoader());
        // Passing this class's CREATOR sends each child through this same constructor. Nested
        // description lists are therefore rebuilt recursively to any depth.
        this.description = in.createTypedArrayList(CREATOR);
    }

    /**
     * The framework and the description list read both use this to rebuild instances. newArray
     * only allocates an array whose slots are all null.
     */
    public static final Creator<TeamBaseInfoModel> CREATOR = new Creator<TeamBaseInfoModel>() {
        @Override
        public TeamBaseInfoModel createFromParcel(Parcel source) {
            return new TeamBaseInfoModel(source);
        }

        @Override
        public TeamBaseInfoModel[] newArray(int size) {
            return new TeamBaseInfoModel[size];
        }
    };
}
