/*
 * One emoji: file name, alias, name, icon, scenario, type and an int package id.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class EmojiModel implements Serializable {

    public String filename;
    public String alias;
    public String name;
    public String icon;
    public String scenario;
    public int type;
    public int pkgId;

    /**
     * The only setter, so pkgId can be assigned after parsing.
     */
    public void setPkgId(int pkgId) {
        this.pkgId = pkgId;
    }

}
