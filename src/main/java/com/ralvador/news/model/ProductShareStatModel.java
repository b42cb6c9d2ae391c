package com.ralvador.news.model;

import java.io.Serializable;

public class ProductShareStatModel implements Serializable {

    public String product_code;
    public String platform;
}
