package com.galvodor.news.navigation;

/**
 * 页面跳转，与 {@link com.galvodor.news.jump.ActivityJumper} 相同。
 */
public class ActivityJumper extends com.galvodor.news.jump.ActivityJumper {
}
