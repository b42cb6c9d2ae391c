package com.galvodor.news.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 继承JPushMessageReceiver,接收jpush的广播
 */
public class JPushMessageReceiverExt extends JPushMessageReceiver {
}
