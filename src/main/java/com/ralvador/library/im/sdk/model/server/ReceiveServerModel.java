/*
 * Decoded for command 19; IMChannel reads history JSON from msgData.dt.cdt.msg.
 */
package com.ralvador.library.im.sdk.model.server;

import com.ralvador.library.im.sdk.model.MessageBodyModel;
import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class ReceiveServerModel implements Serializable {

    public MessageBodyModel msgData;
    public int feedback;
    public String msgId;
}
