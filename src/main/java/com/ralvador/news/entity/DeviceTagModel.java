package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class DeviceTagModel implements Serializable {


    public static class DeviceTagData implements Serializable {
        public List list;
        public String title;
        public int type;
        public String icon;
        public String time;
    }

    public static class DeviceTagItem implements Serializable {
        public String name;
        public String id;
    }

}
