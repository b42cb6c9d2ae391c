package com.ralvador.library.im.sdk.model.server;

import java.io.Serializable;

public class AuthServerModel implements Serializable {

    public String host;
    public int port;
    public String aid;
}
