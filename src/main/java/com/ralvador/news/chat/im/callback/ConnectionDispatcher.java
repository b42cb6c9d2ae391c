package com.ralvador.news.chat.im.callback;

public class ConnectionDispatcher {
}
