package com.ralvador.library.im.sdk.config;

public interface IMClientConfig {
}
