/*
 * Holds a header and any content object, and encode serializes them into one wire frame that the
 * codec sends.
 */
package com.ralvador.library.im.sdk.model;

import com.alibaba.fastjson.JSON;
import com.ralvador.library.im.sdk.IMHeader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 客户端发往长连接服务器的一条消息: 消息头加上 JSON 形式的消息体.
 */
public class IMClientModel {

    private IMHeader header;
    private Object content;

    public IMClientModel setHeader(IMHeader header) {
        this.header = header;
        return this;
    }

    public IMClientModel setContent(Object content) {
        this.content = content;
        return this;
    }

    /**
     * 编码成大端字节: 4 字节消息体长度, 1 字节 type, 1 字节 command, 然后是 UTF-8 的 JSON 消息体.
     * 没有消息头时 type 和 command 为 0, 没有消息体时长度为 0.
     */
    public byte[] encode() {
        // Content is serialized with fastjson, so the length below counts UTF-8 bytes, not
        // characters.
        byte[] body = content == null ? new byte[0]
                : JSON.toJSONString(content).getBytes(Charset.forName("UTF-8"));
        ByteBuffer buffer = ByteBuffer.allocate(IMHeader.HEADER_LENGTH + body.length);
        buffer.order(ByteOrder.BIG_ENDIAN);
        // The length covers the body only: a body "{}" gives 8 bytes in total, starting 0,0,0,2.
        buffer.putInt(body.length);
        // Only the low 8 bits of type and command are kept, so 300 would be sent as 44.
        buffer.put((byte) (header == null ? 0 : header.type));
        buffer.put((byte) (header == null ? 0 : header.command));
        buffer.put(body);
        return buffer.array();
    }
}
