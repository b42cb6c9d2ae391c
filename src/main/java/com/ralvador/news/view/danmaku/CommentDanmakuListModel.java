/*
 * Holds the parsed form of a comment list response for danmaku. Only the nested DanmakuModel has
 * data: one item's text, time offset and user name, exposed both as public fields and through
 * getters and setters.
 */
package com.ralvador.news.view.danmaku;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class CommentDanmakuListModel implements Serializable {


    /**
     * CommentDanmakuListModel 的一部分, 字段名即 JSON 键名.
     */
    public static class DanmakuModel implements Serializable {
        public String content;
        public int time_offet;
        public String user_name;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTime_offet() {
            return time_offet;
        }

        public void setTime_offet(int time_offet) {
            this.time_offet = time_offet;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

    }

}
