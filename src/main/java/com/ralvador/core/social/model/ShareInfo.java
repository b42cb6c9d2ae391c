package com.ralvador.core.social.model;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    public String imageUrl;
    public String url;
    public String title;
    public String content;
}
