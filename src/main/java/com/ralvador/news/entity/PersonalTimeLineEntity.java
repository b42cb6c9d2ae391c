package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class PersonalTimeLineEntity implements Serializable {

    public String next;
    public List<TimeLineListEntity> timeline;
    public String id;
    public String username;

    public String getNext() {
        return next;
    }

}
