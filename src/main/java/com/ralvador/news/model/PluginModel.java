/*
 * Serializable pair of package name and version strings, read through getters; the version stays
 * text, not a number.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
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
