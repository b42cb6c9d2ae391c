/*
 * Wraps a list of MessageModel objects, storing the list reference as given.
 */
package com.ralvador.event;

import com.ralvador.news.model.MessageModel;

import java.util.List;

public class MessagesHolder {

    public List<MessageModel> messages;

    public MessagesHolder(List<MessageModel> messages) {
        this.messages = messages;
    }
}
