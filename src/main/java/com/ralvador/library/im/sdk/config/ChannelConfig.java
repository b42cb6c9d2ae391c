package com.ralvador.library.im.sdk.config;

public class ChannelConfig {
}
