/*
 * A list of emojis with their package id, kept as a string here.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class EmojiCategoryModel implements Serializable {

    public List<EmojiModel> data;
    public String pkgId;
}
