/*
 * Parses a grouped list response: data holds TypeModel sections, each with a show_type flag, an
 * icon, a name and its list of CoterieModel groups.
 */
package com.ralvador.news.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MainGroupGsonModel implements Serializable {

    public List<MainGroupGsonModel.TypeModel> data;

    public List<MainGroupGsonModel.TypeModel> getData() {
        return data;
    }

    /**
     * MainGroupGsonModel 的一部分, 字段名即 JSON 键名.
     */
    public static class TypeModel implements Serializable {
        /**
         * show_type, type_icon and type_name describe the section itself; list holds the groups
         * under it and stays null if its key is missing from the JSON.
         */
        public boolean show_type;
        public String type_icon;
        public String type_name;
        public List<CoterieModel> list;

        public boolean getShow_type() {
            return show_type;
        }

        public String getType_icon() {
            return type_icon;
        }

        public String getType_name() {
            return type_name;
        }

        public List<CoterieModel> getList() {
            return list;
        }

    }

}
