/*
 * Holds a timeline page with next, a TimeLineListEntity list, id and username. Only next has a
 * getter; the other fields are read directly.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class PersonalTimeLineEntity implements Serializable {

    public String next;
    public List<TimeLineListEntity> timeline;
    public String id;
    public String username;

    public String getNext() {
        return next;
    }

}
