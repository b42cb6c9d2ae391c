package com.ralvador.library.im.sdk.model.server;

import com.ralvador.library.im.sdk.model.MessageBodyModel;
import java.io.Serializable;

public class ReceiveServerModel implements Serializable {

    public MessageBodyModel msgData;
    public int feedback;
    public String msgId;
}
