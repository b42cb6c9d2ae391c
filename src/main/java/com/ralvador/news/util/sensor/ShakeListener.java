package com.ralvador.news.util.sensor;

/**
 * 摇一摇回调，在传感器线程（主线程）调用。
 */
public abstract class ShakeListener {

    protected abstract void onShake(ShakeListener listener);

    void dispatchShake() {
        onShake(this);
    }
}
