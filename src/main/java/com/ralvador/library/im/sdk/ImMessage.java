/*
 * fastjson fills these fields by name from channel pushes and history arrays.
 */
package com.ralvador.library.im.sdk;

/**
 * 频道里的一条消息：频道 id、消息编号、时间（秒，字符串）和内容（JSON 文本）。
 */
public class ImMessage {

    public int channelId;
    public int messageId;
    public String timestamp;
    public String content;
}
