package com.ralvador.match.view.stickly.callback;

/**
 * 比赛评论列表吸顶分组头的点击回调，同 news 包的 OnHeaderClickAdapter。
 */
public abstract class OnHeaderClickAdapter extends com.ralvador.news.view.stickly.callback.OnHeaderClickAdapter {
}
