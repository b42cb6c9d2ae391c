/*
 * A success flag with a list of reason strings, read through isSuccess and getReason.
 */
package com.ralvador.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class IdNameModel implements Serializable {

    public List<String> reason;
    public boolean success;

    public List<String> getReason() {
        return reason;
    }

    public boolean isSuccess() {
        return success;
    }

}
