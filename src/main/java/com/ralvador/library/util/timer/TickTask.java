/*
 * Timer task that forwards each run to a weakly held listener. It cancels itself on the first run
 * after that listener has been garbage collected, so the timer never keeps the listener alive.
 */
package com.ralvador.library.util.timer;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * 交给 java.util.Timer 的定时任务，每次执行时调用 {@link ITimerListener#onTimer()}（在计时器线程上）。
 * 只持有监听者的弱引用，监听者被回收后任务自行取消。
 */
public class TickTask extends TimerTask {

    private final WeakReference<ITimerListener> mListener;

    public TickTask(ITimerListener listener) {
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
