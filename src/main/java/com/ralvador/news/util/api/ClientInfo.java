package com.ralvador.news.util.api;

import java.io.Serializable;

public class ClientInfo implements Serializable {

    public static String VERSION;
}
