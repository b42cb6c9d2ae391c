/*
 * Single callback that a timer task invokes each time it fires.
 */
package com.ralvador.library.util.timer;

/**
 * 计时器每次到点时调用。
 */
public interface ITimerListener {

    void onTimer();
}
