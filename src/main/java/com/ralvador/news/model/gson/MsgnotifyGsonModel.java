package com.ralvador.news.model.gson;

import com.ralvador.news.model.NewsAuthorModel;
import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MsgnotifyGsonModel implements Serializable {

    public NewsAuthorModel author;
    public int is_new;
    public String content;
    public String url;
    public String created_at;

    public String getCreated_at() {
        return created_at;
    }

}
