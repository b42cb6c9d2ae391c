/*
 * An app entry with name, logo, int item type, Android URL, Android bid and client scheme.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class LotteryAppModel implements Serializable {

    public String android_url;
    public int item_type;
    public String logo;
    public String name;
    public String android_bid;
    public String client_scheme;
}
