package com.ralvador.news.model;

import java.io.Serializable;

public class CoterieAllModel implements Serializable {

    public CoterieAllModel.DataModel data;

    public static class DataModel implements Serializable {
    }

}
