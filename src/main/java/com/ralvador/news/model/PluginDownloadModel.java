package com.ralvador.news.model;

import java.io.Serializable;

public class PluginDownloadModel implements Serializable {

    public long downloadId;
    public String type;

    public long getDownloadId() {
        return downloadId;
    }

    public String getType() {
        return type;
    }

}
