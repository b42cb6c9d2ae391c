package com.ralvador.library.util.timer;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * 把 java.util.Timer 的每次触发转给 ITimerListener.onTimer。只弱引用监听者，
 * 监听者（如对话框）被回收后任务自己取消。
 */
public class TimerTaskAdapter extends TimerTask {

    private final WeakReference<ITimerListener> mListener;

    public TimerTaskAdapter(ITimerListener listener) {
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void run() {
        ITimerListener listener = mListener.get();
        if (listener == null) {
            cancel();
            return;
        }
        listener.onTimer();
    }
}
