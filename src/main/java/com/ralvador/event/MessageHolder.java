/*
 * Wraps a single MessageModel so it can be passed as one object.
 */
package com.ralvador.event;

import com.ralvador.news.model.MessageModel;

public class MessageHolder {

    public MessageModel message;

    public MessageHolder(MessageModel message) {
        this.message = message;
    }
}
