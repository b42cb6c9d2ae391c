package com.ralvador.news.model;

import java.io.Serializable;

public class HistoryDataModel implements Serializable {

    public HistoryNewsModel data;

    public HistoryNewsModel getData() {
        return data;
    }

}
