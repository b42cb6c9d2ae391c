package com.ralvador.library.im.sdk.model.server;

import java.io.Serializable;

public class SendServerModel implements Serializable {

    public String msgId;
}
