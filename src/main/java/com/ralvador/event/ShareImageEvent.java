package com.ralvador.event;


/**
 * 通过 EventBus 发送的事件.
 */
public class ShareImageEvent {

    public String filePath;
}
