package com.ralvador.library.im.sdk.model.server;

import java.io.Serializable;

public class HeartBeatServerModel implements Serializable {

    public int heartBeatTime;
}
