/*
 * Holds one video's id, url and mime strings, and its width, height, length and size as ints.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class VideoModel implements Serializable {

    public String id;
    public int width;
    public int height;
    public int length;
    public int size;
    public String url;
    public String mime;
}
