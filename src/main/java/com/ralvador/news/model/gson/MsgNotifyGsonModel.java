package com.ralvador.news.model.gson;

import java.io.Serializable;

/**
 * 一条消息通知: 内容、跳转地址和时间; 字段名即 JSON 键名.
 * MsgnotifyGsonModel 是它带作者和未读标记的完整形式, 接口解析出的都是 MsgnotifyGsonModel.
 */
public class MsgNotifyGsonModel implements Serializable {

    public String url;
    public String content;
    public String created_at;
}
