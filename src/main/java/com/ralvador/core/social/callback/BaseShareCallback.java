package com.ralvador.core.social.callback;

/**
 * 只关心部分结果的回调的基类。
 */
public class BaseShareCallback extends ShareCallback {
}
