package com.ralvador.news.entity;

import java.io.Serializable;

public class VideoCacheEntity implements Serializable {

    public String cachePath;

    public String getCachePath() {
        return cachePath;
    }

}
