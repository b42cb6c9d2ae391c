package com.ralvador.news.model;

import java.io.Serializable;

public class PluginModel implements Serializable {

    public String packagename;
    public String version;

    public String getPackagename() {
        return packagename;
    }

    public String getVersion() {
        return version;
    }

}
