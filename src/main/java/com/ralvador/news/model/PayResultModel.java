package com.ralvador.news.model;

import java.io.Serializable;

public class PayResultModel implements Serializable {

    public String price;
    public String order_no;
    public boolean isFromConfirmOrder;
}
