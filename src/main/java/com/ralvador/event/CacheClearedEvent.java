package com.ralvador.event;


/**
 * 通过 EventBus 发送的事件：缓存清完了（设置页按 CleanCacheEvent 收）.
 */
public class CacheClearedEvent extends CleanCacheEvent {


}
