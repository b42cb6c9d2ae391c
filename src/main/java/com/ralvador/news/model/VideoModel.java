package com.ralvador.news.model;

import java.io.Serializable;

public class VideoModel implements Serializable {

    public String id;
    public int width;
    public int height;
    public int length;
    public int size;
    public String url;
    public String mime;
}
