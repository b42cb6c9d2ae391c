package com.ralvador.core.social.callback;

/**
 * 网页分享结果的登记，与 {@link SocialCallbackManager} 是同一个（getInstance 返回同一个对象）。
 */
public class WebShareCallback extends SocialCallbackManager {
}
