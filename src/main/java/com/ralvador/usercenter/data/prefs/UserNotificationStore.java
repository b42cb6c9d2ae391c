package com.ralvador.usercenter.data.prefs;

/**
 * 用户的推送设置，与 {@link com.ralvador.usercenter.data.store.UserNotificationStore} 相同。
 */
public class UserNotificationStore extends com.ralvador.usercenter.data.store.UserNotificationStore {
}
