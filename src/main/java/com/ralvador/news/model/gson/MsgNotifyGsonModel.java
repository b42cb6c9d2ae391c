package com.ralvador.news.model.gson;

import java.io.Serializable;

public class MsgNotifyGsonModel implements Serializable {

    public String url;
}
