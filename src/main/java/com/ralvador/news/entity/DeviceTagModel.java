package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class DeviceTagModel implements Serializable {


    /**
     * DeviceTagModel 的一部分, 字段名即 JSON 键名.
     */
    public static class DeviceTagData implements Serializable {
        public List<DeviceTagModel.DeviceTagItem> list;
        public String title;
        public int type;
        public String icon;
        public String time;
    }

    /**
     * DeviceTagModel 的一部分, 字段名即 JSON 键名.
     */
    public static class DeviceTagItem implements Serializable {
        public String name;
        public String id;
    }

}
