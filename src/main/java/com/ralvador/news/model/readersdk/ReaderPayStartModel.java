package com.ralvador.news.model.readersdk;

import java.io.Serializable;

public class ReaderPayStartModel implements Serializable {

    public String open_id;
    public String app_id;
    public String app_secret;
    public String pay_type;
    public String price;
    public String out_order_no;
    public boolean alipay;

    public boolean isAlipay() {
        return alipay;
    }

}
