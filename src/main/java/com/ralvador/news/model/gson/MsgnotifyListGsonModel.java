package com.ralvador.news.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 一页消息通知; 字段名即 JSON 键名.
 */
public class MsgnotifyListGsonModel implements Serializable {

    public List<MsgnotifyGsonModel> data;
    public String next;

    /**
     * 本页的通知. 元素都是 MsgnotifyGsonModel, 它也是 MsgNotifyGsonModel, 所以按两种类型接收都可以.
     */
    @SuppressWarnings("unchecked")
    public <T extends MsgNotifyGsonModel> List<T> getData() {
        return (List<T>) (List<?>) data;
    }

    public String getNext() {
        return next;
    }
}
