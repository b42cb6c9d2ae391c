package com.ralvador.news.model;

import java.io.Serializable;

public class SubscriptionFollowModel implements Serializable {

    public SubscriptionFollowModel.DataModel data;

    public static class DataModel implements Serializable {
    }

}
