/*
 * Describes one chat room, with flags for speech, logs and state, ad fields, a title, an int
 * source type and ignored types.
 */
package com.ralvador.news.model;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ChatRoomModel implements Serializable {

    public String chatroom_id;
    public boolean speech;
    public String message;
    public boolean logs;
    public boolean state;
    public String ad;
    public String adid;
    public String title;
    public int source_type;
    /**
     * A single string, not a list; any splitting is left to the reader.
     */
    public String ignore_types;

    public String getTitle() {
        return title;
    }

    public int getSource_type() {
        return source_type;
    }

    public String getIgnore_types() {
        return ignore_types;
    }

}
