package com.ralvador.library.im.sdk.model.server;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class HeartBeatServerModel implements Serializable {

    public int heartBeatTime;
}
