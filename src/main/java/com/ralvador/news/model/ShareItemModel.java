/*
 * Pairs a name with an int image value: the two-argument constructor sets both, the no-argument
 * one leaves name null and image 0, and the getters return them.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ShareItemModel implements Serializable {

    public String name;
    public int image;

    public ShareItemModel() {
    }

    public ShareItemModel(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

}
