/*
 * Describes a tab, with its title, link, kind and display switches, and an optional list of child
 * tabs of the same type, so tabs form a tree. The type string is compared against the TYPE_
 * constants to find the first circle child and to filter children down to supported kinds. The
 * object crosses component boundaries as a Parcelable, and the child list is written and read
 * recursively through CREATOR.
 */
package com.ralvador.news.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvoro.core.Lang;

import java.util.ArrayList;
import java.util.List;

public class DataTabsInfoModel implements Parcelable {

    public String title;
    public String url;
    public String type;
    public boolean share_enable;
    public boolean refresh;
    public int tabs_default;
    /**
     * Child tabs. getInfoTabs and getGroupPosition read this list. Parceling walks it recursively,
     * so it must not contain this object or one of its ancestors.
     */
    private List<DataTabsInfoModel> tabs;
    public int id;


    /**
     * getGroupPosition compares against TYPE_NATIVE_CIRCLE. getInfoTabs compares against string
     * literals with the same values as these constants, so changing a constant here does not
     * change that filter.
     */
    public static final String TYPE_NATIVE_CIRCLE = "native_circle";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_NATIVE_COMMENT = "native_comment";
    public static final String TYPE_NATIVE_NEWS = "native_news";
    public static final String TYPE_NATIVE_MATERIAL = "native_material";
    public static final String TYPE_NATIVE_MATCH = "native_schedule";
    public static final String TYPE_NATIVE_MEMBER = "native_player";
    public static final String TYPE_NATIVE_INS = "native_ins";
    public static final String TYPE_NATIVE_HEADLINE = "native_headline";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShare() {
        return share_enable;
    }

    public void setShare(boolean share) {
        this.share_enable = share;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getTabs_default() {
        return tabs_default;
    }

    public void setTabs_default(int tabs_default) {
        this.tabs_default = tabs_default;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<DataTabsInfoModel> getTabs() {
        return tabs;
    }

    public int getGroupPosition(){
        // Returns the index of the first child whose type equals native_circle, or -1 when
        // Lang.isEmpty reports no tabs or no child matches. For example, types h5, native_news,
        // native_circle give 2. TextUtils.equals treats a null type as unequal rather than
        // throwing.
        if(!Lang.isEmpty(tabs))
            for(int i=0;i<tabs.size();i++){
                DataTabsInfoModel model = tabs.get(i);
                if(TextUtils.equals(model.getType(), DataTabsInfoModel.TYPE_NATIVE_CIRCLE)){
                    return i;
                }
            }
        return -1;
    }

    public void setTabs(List<DataTabsInfoModel> tabs) {
        this.tabs = tabs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.type);
        dest.writeByte(this.share_enable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.refresh ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tabs_default);
        // Writes the child list recursively, each child through its own writeToParcel, so deep
        // trees cost one nested write per tab.
        dest.writeTypedList(this.tabs);
    }

    public DataTabsInfoModel(){}

    protected DataTabsInfoModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.type = in.readString();
        this.share_enable = in.readByte() != 0;
        this.refresh = in.readByte() != 0;
        this.tabs_default = in.readInt();
        // Rebuilds the children through this class's CREATOR, which recurses into the same
        // constructor for each child.
        this.tabs = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<DataTabsInfoModel> CREATOR = new Creator<DataTabsInfoModel>() {
        @Override
        public DataTabsInfoModel createFromParcel(Parcel source) {
            return new DataTabsInfoModel(source);
        }

        @Override
        public DataTabsInfoModel[] newArray(int size) {
            return new DataTabsInfoModel[size];
        }
    };

    // Keeps only the tabs whose type is one of the supported kinds
    public static List<DataTabsInfoModel> getInfoTabs(DataTabsInfoModel model){
        // Returns null, not an empty list, when model is null or has no tabs. Otherwise it returns
        // a new list, which may be empty, holding the original child objects in their original
        // order. Null children are skipped.
        List<DataTabsInfoModel> tabsList = null;
        if(model != null && !Lang.isEmpty(model.getTabs())){

            List<DataTabsInfoModel> allTab = model.getTabs();
            tabsList = new ArrayList<>();
            for(int i=0; i<allTab.size();i++){
                DataTabsInfoModel tabModel = allTab.get(i);
                // Only h5 is matched ignoring case. Every other type must match exactly. For
                // example, children typed H5, native_news, video and null yield the H5 and
                // native_news tabs.
                if(tabModel != null && ( "h5".equalsIgnoreCase( tabModel.type)  || "native_comment".equals( tabModel.type) || "native_news".equals( tabModel.type) || "native_schedule".equals( tabModel.type) || "native_player".equals( tabModel.type) || "native_ins".equals( tabModel.type) || "native_headline".equals( tabModel.type) || "native_circle".equals( tabModel.type) || "native_material".equals( tabModel.type) ) ){
                    tabsList.add(tabModel);
                }
            }
        }
        return tabsList;
    }
}
