package com.ralvador.news.model.gson;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MsgNotifyGsonModel implements Serializable {

    public String url;
    public String content;
    public String created_at;
}
