package com.ralvador.library.im.sdk;

public interface IMChannel {
}
