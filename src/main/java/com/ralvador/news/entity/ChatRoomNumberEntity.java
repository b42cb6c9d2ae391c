/*
 * Server reply for a chat room's member count: success as an int, the count text in value, a
 * display strategy and a user list carrying small avatars. The nested classes mirror the JSON
 * nesting. Object fields stay null when their key is absent.
 */
package com.ralvador.news.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ChatRoomNumberEntity implements Serializable {

    /**
     * An int, not a boolean, so callers compare numbers.
     */
    public int success;
    /**
     * Held as text rather than a number.
     */
    public String value;
    public ChatRoomNumberEntity.Strategy strategy;
    public List<ChatRoomNumberEntity.User> avatar_list;

    public int getSuccess() {
        return success;
    }

    public String getValue() {
        return value;
    }

    public ChatRoomNumberEntity.Strategy getStrategy() {
        return strategy;
    }

    public List<ChatRoomNumberEntity.User> getAvatar_list() {
        return avatar_list;
    }

    /**
     * ChatRoomNumberEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class Rule implements Serializable {
    }

    /**
     * ChatRoomNumberEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class Strategy implements Serializable {
        public ChatRoomNumberEntity.Rule rule1;
        public ChatRoomNumberEntity.Rule rule2;
        /**
         * Nested one level deeper than the rules, under Strategy.
         */
        public ChatRoomNumberEntity.Strategy.ShowModel show;

        public ChatRoomNumberEntity.Rule getRule1() {
            return rule1;
        }

        public ChatRoomNumberEntity.Rule getRule2() {
            return rule2;
        }

        public ChatRoomNumberEntity.Strategy.ShowModel getShow() {
            return show;
        }

        /**
         * Strategy 的一部分, 字段名即 JSON 键名.
         */
        public static class ShowModel implements Serializable {
            /**
             * A primitive, so it stays 0 when the key is absent.
             */
            public int queue;

            public int getQueue() {
                return queue;
            }

        }

    }

    /**
     * ChatRoomNumberEntity 的一部分, 字段名即 JSON 键名.
     */
    public static class User implements Serializable {
        /**
         * The only user field kept; any other user data in the reply is not stored.
         */
        public String avatar_small;

        public String getAvatar_small() {
            return avatar_small;
        }

    }

}
