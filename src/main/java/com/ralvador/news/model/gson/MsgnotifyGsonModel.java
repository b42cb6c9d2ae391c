package com.ralvador.news.model.gson;

import com.ralvador.news.model.NewsAuthorModel;

/**
 * 一条消息通知的完整形式: 在 MsgNotifyGsonModel 之外还有作者和是否未读; 字段名即 JSON 键名.
 */
public class MsgnotifyGsonModel extends MsgNotifyGsonModel {

    public NewsAuthorModel author;
    public int is_new;

    public String getCreated_at() {
        return created_at;
    }
}
