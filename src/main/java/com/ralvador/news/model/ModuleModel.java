package com.ralvador.news.model;

import java.io.Serializable;

public class ModuleModel implements Serializable {

    public int firstTip;
    public Integer id;
    public String scheme;
    public String image;
    public String name;

    public void setFirstTip(int firstTip) {
        this.firstTip = firstTip;
    }

}
