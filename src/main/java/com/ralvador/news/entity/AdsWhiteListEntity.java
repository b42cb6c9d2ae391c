/*
 * Server entry pairing a scheme with a title; the fields are public, and the getters just return
 * them.
 */
package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class AdsWhiteListEntity implements Serializable {

    public String scheme;
    public String title;

    public String getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

}
