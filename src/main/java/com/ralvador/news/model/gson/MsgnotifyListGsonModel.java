package com.ralvador.news.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class MsgnotifyListGsonModel implements Serializable {

    public List<MsgnotifyGsonModel> data;
    public String next;

    public List<MsgnotifyGsonModel> getData() {
        return data;
    }

    public String getNext() {
        return next;
    }

}
