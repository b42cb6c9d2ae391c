package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class EmojiCategoryModel implements Serializable {

    public List<EmojiModel> data;
    public String pkgId;
}
