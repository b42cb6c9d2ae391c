/*
 * Wraps one row of a statistics list for a multi-item adapter. A row holds either a header array
 * (title rows) or a StatisticDataModel (data rows), plus attribute and level codes. The
 * constructors set type to TYPE_TITLE or TYPE_DATA themselves. However, getItemType, which the
 * MultiItemEntity contract exposes to the adapter, returns the separate itemType field, which only
 * setItemType or the Parcel constructor assigns. Parcel writes and reads follow one fixed field
 * order.
 */
package com.ralvador.news.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StatisticUIModel implements Parcelable,MultiItemEntity{

    public String [] mHeader;
    public StatisticDataModel personModel;
    /**
     * TYPE_DATA or TYPE_TITLE, chosen by which constructor built the row.
     */
    public int type;
    /**
     * 1-前十 titleType
     */
    public int levelType;
    /**
     * 2-球员 3-球队 4-Tab数据
     */
    public int attributeType;
    /**
     * 具体需求具体添加
     */
    public String description;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Starts at 0 and no constructor copies type into it. A title row therefore still reports 0
     * from getItemType until setItemType is called.
     */
    private int itemType;
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Title row: stores the column headers and marks type as TYPE_TITLE. levelType stays 0, which
     * is LevelType.TYPE_NORMAL.
     */
    public StatisticUIModel(String[] header, int attributeType) {
        this.mHeader = header;
        this.attributeType = attributeType;
        this.type = Type.TYPE_TITLE;
    }

    public StatisticUIModel(StatisticDataModel personModel, int attributeType) {
        this.personModel = personModel;
        this.attributeType = attributeType;
        this.type = Type.TYPE_DATA;

    }

    /**
     * Data row with an explicit LevelType code such as TYPE_TOP (1). The two-argument form leaves
     * levelType at 0.
     */
    public StatisticUIModel(StatisticDataModel personModel, int attributeType, int levelType) {
        this.personModel = personModel;
        this.attributeType = attributeType;
        this.levelType = levelType;
        this.type = Type.TYPE_DATA;
    }

    public String[] getHeader() {
        return mHeader;
    }

    public void setHeader(String[] mHeader) {
        this.mHeader = mHeader;
    }

    public int getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(int attributeType) {
        this.attributeType = attributeType;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public StatisticDataModel getPersonModel() {
        return personModel;
    }

    public void setPersonModel(StatisticDataModel personModel) {
        this.personModel = personModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Empty constructor for callers that fill the fields afterwards. type is then 0, which is
     * Type.TYPE_DATA.
     */
    public StatisticUIModel() {
    }


    public interface Type{
        int TYPE_DATA   = 0;
        int TYPE_TITLE  = 1;
    }

    public interface LevelType{
        int TYPE_NORMAL = 0;
        int TYPE_TOP    = 1;
    }

    /**
     * Codes for attributeType. They start at 2, so an unset attributeType (0) matches none of
     * them.
     */
    public interface AttributeType{
        int TYPE_PERSON = 2;
        int TYPE_TEAM   = 3;
        int TYPE_RANKING   = 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // itemType goes first. The Parcel constructor reads the fields in this same order, so any
        // change must be made in both places.
        dest.writeInt(this.itemType);
        dest.writeStringArray(this.mHeader);
        dest.writeParcelable(this.personModel, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.levelType);
        dest.writeInt(this.attributeType);
        dest.writeString(this.description);
    }

    protected StatisticUIModel(Parcel in) {
        this.itemType = in.readInt();
        this.mHeader = in.createStringArray();
        // Passing StatisticDataModel's class loader lets readParcelable locate its CREATOR. A null
        // written by writeParcelable comes back as null.
        this.personModel = in.readParcelable(StatisticDataModel.class.getClassLoader());
        this.type = in.readInt();
        this.levelType = in.readInt();
        this.attributeType = in.readInt();
        this.description = in.readString();
    }

    public static final Creator<StatisticUIModel> CREATOR = new Creator<StatisticUIModel>() {
        @Override
        public StatisticUIModel createFromParcel(Parcel source) {
            return new StatisticUIModel(source);
        }

        @Override
        public StatisticUIModel[] newArray(int size) {
            return new StatisticUIModel[size];
        }
    };
}
