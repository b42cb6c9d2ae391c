package com.ralvador.news.model;

import java.io.Serializable;

public class NewsSubscriptionModel implements Serializable {

    public NewsSubscriptionModel.DataModel data;

    public static class DataModel implements Serializable {
    }

}
