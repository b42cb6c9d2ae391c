/*
 * A followable item, such as a subscription, shown in a multi-type list and passed between
 * components as a Parcelable. getItemType returns viewType so the list can choose a row layout
 * from the ViewType constants. compareTo orders items by sortNum, while equals and hashCode
 * identify items only by object_id, so the two can disagree. drag, sortNum, isHomeTeam and
 * sortType are not parceled and come back as false or 0 after unparceling.
 */
package com.ralvador.news.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SubscriptionModel implements Parcelable, MultiItemEntity,Comparable {
    public int id;
    public String object_id;//关注的id
    public String is_favourite;//是否关注，{"0":"未关注","1":"已关注"}
    public String name;
    public boolean followed;
    public String avatar;
    public String color;//颜色
    /**
     * drag, sortNum and sortType exist only in memory; the parcel code skips them.
     */
    private boolean drag;
    private int sortNum;
    public int viewType;
    public String url;
    public String type;
    public boolean isSelect;
    public boolean isHomeTeam;
    private int sortType;//隐藏/展示 0显示

    /**
     * The value is one of the ViewType constants below, set through setViewType.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }
    public boolean isDrag() {
        return drag;
    }
    public void setSortType(int sortType){
        this.sortType = sortType;
    }

    public int getSortType(){
        return sortType;
    }

    public void setSortNum(int sortNum){
        this.sortNum = sortNum;
    }

    public int getSortNum(){
        return sortNum;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        int other = ((SubscriptionModel)o).sortNum;
        // Uses comparisons rather than sortNum - other, so extreme values cannot overflow.
        // Example: sortNum 3 against 5 gives -1, 5 against 5 gives 0, and 7 against 5 gives 1.
        return sortNum > other ? 1 : (sortNum == other ? 0 : -1);
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    /**
     * Only the string "1" counts as followed; "0", null or any other value returns false.
     */
    public boolean is_favourite() {
        return "1".equals(is_favourite);
    }

    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHomeTeam() {
        return isHomeTeam;
    }

    public void setHomeTeam(boolean homeTeam) {
        isHomeTeam = homeTeam;
    }

    public SubscriptionModel() {
    }

    /**
     * Puts the same argument into name, object_id, is_favourite, avatar, color and type. Because
     * equals uses object_id, two instances built from the same argument are equal.
     */
    public SubscriptionModel(String craft) {
        id = 0;
        name = object_id = is_favourite = avatar = color = type = craft;
        followed = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof SubscriptionModel))
            return false;
        return TextUtils.equals(((SubscriptionModel)obj).object_id,object_id);
    }

    @Override
    public int hashCode() {
        return object_id == null ? 0 : object_id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.object_id);
        dest.writeString(this.is_favourite);
        dest.writeString(this.name);
        // Parcel has no boolean write here, so each flag is stored as one byte, 1 for true and 0
        // for false, and read back as non-zero.
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatar);
        dest.writeString(this.color);
        dest.writeString(this.url);
        // isSelect is parceled, but isHomeTeam is not.
        dest.writeByte(isSelect ? (byte) 1 : 0);
        dest.writeInt(this.viewType);
        dest.writeString(this.type);
    }

    protected SubscriptionModel(Parcel in) {
        this.id = in.readInt();
        this.object_id = in.readString();
        this.is_favourite = in.readString();
        this.name = in.readString();
        this.followed = in.readByte() != 0;
        this.avatar = in.readString();
        this.color = in.readString();
        this.url = in.readString();
        this.isSelect = in.readByte() != 0;
        this.viewType = in.readInt();
        this.type = in.readString();
    }

    public static final Creator<SubscriptionModel> CREATOR = new Creator<SubscriptionModel>() {
        @Override
        public SubscriptionModel createFromParcel(Parcel source) {
            return new SubscriptionModel(source);
        }

        @Override
        public SubscriptionModel[] newArray(int size) {
            return new SubscriptionModel[size];
        }
    };

    /**
     * Item types returned by getItemType, numbered 0 to 3.
     */
    public interface ViewType {
        int TITLE = 0;
        int FOLLOW_ITEM = 1;
        int SETTING = 2;
        int FOLLOW_MORE = 3;
    }
}
