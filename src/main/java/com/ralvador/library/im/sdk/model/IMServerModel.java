package com.ralvador.library.im.sdk.model;

import com.ralvador.library.im.sdk.IMHeader;

/**
 * 服务器发来的一条消息. content 按 header.command 是 SendServerModel、ReceiveServerModel、
 * HeartBeatServerModel 或 AuthServerModel.
 */
public class IMServerModel {

    public IMHeader header;
    public Object content;
}
