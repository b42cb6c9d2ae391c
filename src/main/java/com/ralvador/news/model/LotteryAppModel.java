package com.ralvador.news.model;

import java.io.Serializable;

public class LotteryAppModel implements Serializable {

    public String android_url;
    public int item_type;
    public String logo;
    public String name;
    public String android_bid;
    public String client_scheme;
}
