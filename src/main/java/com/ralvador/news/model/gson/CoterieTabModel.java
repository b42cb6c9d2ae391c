/*
 * Holds one tab's server JSON, a name, a count and a url, exposed through read-only getters.
 */
package com.ralvador.news.model.gson;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CoterieTabModel implements Serializable {

    public String name;
    public int count;
    public String url;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

}
