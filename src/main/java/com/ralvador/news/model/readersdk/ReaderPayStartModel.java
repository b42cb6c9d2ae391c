/*
 * Holds payment start data from server JSON: open_id, app_id, an app_secret value, pay_type,
 * price, out_order_no and an alipay flag, the only field with a getter.
 */
package com.ralvador.news.model.readersdk;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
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
