/*
 * Holds one row of the group list UI. type is the row kind, set through the one-argument
 * constructor, and the other fields are filled by setters: the CoterieModel shown, a group count,
 * a range, a detail group name, a show-type flag, a type icon and a title name.
 */
package com.ralvador.news.model.gson;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MainGroupUIModel implements Serializable {

    public int type;
    public CoterieModel model;
    public int groupCount;
    public int range;
    public String detail_group_name;
    public boolean showType;
    public String type_icon;
    public String titleName;

    public MainGroupUIModel() {
    }

    /**
     * Only type is set here; every other field keeps its default of null, 0 or false until its
     * setter runs.
     */
    public MainGroupUIModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public CoterieModel getModel() {
        return model;
    }

    public void setModel(CoterieModel model) {
        this.model = model;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public String getDetail_group_name() {
        return detail_group_name;
    }

    public void setDetail_group_name(String detail_group_name) {
        this.detail_group_name = detail_group_name;
    }

    public boolean getShowType() {
        return showType;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

}
