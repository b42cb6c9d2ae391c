/*
 * Describes one pendant item: its url, int width and height, type, title, scheme and an int level,
 * all stored as public fields.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class PendantItemModel implements Serializable {

    public String url;
    public int width;
    public int height;
    public String type;
    public String title;
    public String scheme;
    public int level;
}
