/*
 * Adds nothing to UserinfoNotifyAdapter: its one constructor passes the context and message list
 * straight to the parent.
 */
package com.galvodor.news.adapter;

import android.content.Context;

import com.ralvador.news.model.gson.MsgnotifyGsonModel;

import java.util.List;

/**
 * 社区消息通知列表：与 UserinfoNotifyAdapter 是同一个列表，行的绑定都在那里。
 */
public class UserInfoNotifyAdapter extends UserinfoNotifyAdapter {

    public UserInfoNotifyAdapter(Context context, List<MsgnotifyGsonModel> list) {
        super(context, list);
    }
}
