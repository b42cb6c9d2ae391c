package com.ralvador.news.event;


/**
 * 通过 EventBus 发送的事件: 首页再次点中的底部 tab, type 为其位置(新闻为 0), 与 FavouriteChangedEvent 是同一个事件.
 */
public class NewsTabEvent extends FavouriteChangedEvent {
}
