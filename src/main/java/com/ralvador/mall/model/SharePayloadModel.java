package com.ralvador.mall.model;

import java.io.Serializable;

public class SharePayloadModel implements Serializable {

    public String title;
    public String description;
    public String share_thumb_url;
    public String url;
    public String share_title;
}
