/*
 * Holds one parsed socket frame: its id, its server timestamp and a body with its own id, its type
 * and its content as JSON text.
 */
package com.ralvador.library.socket;

/**
 * socket原始消息
 */
public class SocketMessage {

    //消息id
    private String msgId;
    //时间戳(服务器)
    private String timestamp;
    //消息体
    private MessageBody body;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setBody(MessageBody body) {
        this.body = body;
    }

    public static class MessageBody {
        //消息id
        private String msgId;
        //消息类型
        private String msgType;
        //消息的json内容
        private String content;

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        /**
         * The body's type is the key MessageRouter dispatches on.
         */
        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        /**
         * Null when the frame's content was neither a JSON object nor an array.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
