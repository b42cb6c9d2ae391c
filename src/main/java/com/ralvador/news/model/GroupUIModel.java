/*
 * Wraps a ThreadEntity together with an item type and an id, so a multi-type list adapter can read
 * getItemType. The wrapper can also travel between Android components as a Parcelable.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralvador.news.entity.ThreadEntity;

/**
 * 用于ui显示的model
 * 1.定义了item类型
 */

public class GroupUIModel implements Parcelable,MultiItemEntity {

    /**
     * Values for itemType. The no-argument constructor leaves it at 0, TYPE_COMMON_ITEM, unless
     * setItemType or the int constructor sets another.
     */
    public interface Type{
        int TYPE_COMMON_ITEM=0;
        int TYPE_TOPIC_HOT_TOPIC=1;
    }

    public static final Parcelable.Creator<GroupUIModel> CREATOR = new Parcelable.Creator<GroupUIModel>() {
        @Override
        public GroupUIModel createFromParcel(Parcel source) {
            return new GroupUIModel(source);
        }

        @Override
        public GroupUIModel[] newArray(int size) {
            return new GroupUIModel[size];
        }
    };
    @Override
    public int getItemType() {
        return itemType;
    }

    private ThreadEntity mTopicModel;
    private int itemType;
    private String id;

    public GroupUIModel(){}
    public GroupUIModel(int type) {
        itemType=type;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ThreadEntity getTopicModel() {
        return mTopicModel;
    }

    public void setTopicModel(ThreadEntity mTopicModel) {
        this.mTopicModel = mTopicModel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order topic model, item type, id. The Parcel constructor reads
        // them back in exactly this order, so adding or moving a field means changing both places.
        dest.writeParcelable(this.mTopicModel, flags);
        dest.writeInt(this.itemType);
        dest.writeString(this.id);
    }

    protected GroupUIModel(Parcel in) {
        this.mTopicModel = in.readParcelable(ThreadEntity.class.getClassLoader());
        this.itemType = in.readInt();
        this.id = in.readString();
    }
}
