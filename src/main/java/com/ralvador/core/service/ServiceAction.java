/*
 * An operation the background service runs for one registered action.
 */
package com.ralvador.core.service;

import android.content.Context;
import android.content.Intent;

/**
 * 后台服务收到某个 action 时执行的操作。
 */
public interface ServiceAction {

    void run(Context context, String action, Intent intent);
}
