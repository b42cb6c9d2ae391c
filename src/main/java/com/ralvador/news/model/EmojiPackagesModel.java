/*
 * Metadata for one emoji package: name, id, type, icon, scenario, version and sort, with version
 * and sort kept as strings.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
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
