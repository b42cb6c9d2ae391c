/*
 * Recursive tab description. Each node holds api, type and label strings and a default_index, and
 * can nest one child node in data or a list of child nodes, all of the same type. Being
 * Serializable, a whole tree can be handled as one object.
 */
package com.ralvador.news.model.gson;

import java.io.Serializable;
import java.util.List;

public class GroupTabsEntity implements Serializable {

    public String api;
    public String type;
    public String label;

    public int default_index;
    public GroupTabsEntity data;
    public List<GroupTabsEntity> list;

    public GroupTabsEntity getData() {
        return data;
    }

    public void setData(GroupTabsEntity data) {
        this.data = data;
    }

    public List<GroupTabsEntity> getList() {
        return list;
    }

    public void setList(List<GroupTabsEntity> list) {
        this.list = list;
    }

    public int getDefault_index() {
        return default_index;
    }

    public void setDefault_index(int default_index) {
        this.default_index = default_index;
    }
}
