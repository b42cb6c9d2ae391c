package com.ralvador.event;

/**
 * 与 com.ralvador.news.event.FavouriteChangedEvent 是同一个事件: 继承它, 发出本事件时两边的订阅者都会收到.
 */
public class FavouriteChangedEvent extends com.ralvador.news.event.FavouriteChangedEvent {
}
