package com.ralvador.news.model;

import java.io.Serializable;

public class H5ImageModel implements Serializable {

    public String src;

    public String getSrc() {
        return src;
    }

}
