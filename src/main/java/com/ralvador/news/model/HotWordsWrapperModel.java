package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

public class HotWordsWrapperModel implements Serializable {

    public List<HotWordModel> hots;
    public List<String> keywords;
    public List<String> keywords_size;
}
