package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

public class MatchListEntity implements Serializable {

    public List<MatchEntity> matchList;
    public String prevDate;
    public String nextDate;
    public Boolean has_prev;
    public String prev;
    public Boolean has_next;
    public String next;
    public List<MatchEntity> list;
    public String settled_scheme;
    public Boolean finishFlag;
    public List<MatchEntity> data;

    public List<MatchEntity> getMatchList() {
        return matchList;
    }

    public String getNext() {
        return next;
    }

    public List<MatchEntity> getList() {
        return list;
    }

    public String getSettled_scheme() {
        return settled_scheme;
    }

    public Boolean isFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(Boolean finishFlag) {
        this.finishFlag = finishFlag;
    }

    public List<MatchEntity> getData() {
        return data;
    }

}
