/*
 * Hot words with their colors, plus a list of keyword strings and a keywords_size list, also of
 * strings.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class HotWordsWrapperModel implements Serializable {

    public List<HotWordModel> hots;
    public List<String> keywords;
    public List<String> keywords_size;
}
