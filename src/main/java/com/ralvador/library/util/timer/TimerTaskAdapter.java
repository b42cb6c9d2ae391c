package com.ralvador.library.util.timer;

/**
 * 交给 java.util.Timer 的定时任务，同 TickTask：每次执行调用 ITimerListener.onTimer。
 */
public class TimerTaskAdapter extends TickTask {

    public TimerTaskAdapter(ITimerListener listener) {
        super(listener);
    }
}
