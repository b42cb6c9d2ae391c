package com.ralvador.news.model;

import java.io.Serializable;

public class EmojiPackagesModel implements Serializable {

    public String pkg;
    public int id;
    public int type;
    public String icon;
    public String scenario;
    public String version;
    public String sort;
    public String name;
}
