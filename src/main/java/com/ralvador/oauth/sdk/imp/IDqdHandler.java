package com.ralvador.oauth.sdk.imp;

/**
 * 接口回调
 */
public interface IDqdHandler {
}
