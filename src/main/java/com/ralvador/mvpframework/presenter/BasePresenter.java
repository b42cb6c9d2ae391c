/*
 * Keeps a reference to at most one view, set by attachView and cleared by detachView. Subclasses
 * check isViewAttached() before calling getView() so they never call back into a detached view.
 */
package com.ralvador.mvpframework.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.ralvador.mvpframework.view.IMvpView;

/**
 * Presenter父类（框架层面实现）
 */
public class BasePresenter<V extends IMvpView> implements IMvpPresenter {

    private V view;

    @UiThread
    public void attachView(V view) {
        this.view = view;
    }

    @UiThread
    public void detachView() {
        view = null;
    }

    /**
     * Does nothing here; subclasses may override it to restore state.
     */
    @UiThread
    public void restoreState(@Nullable Bundle savedState) {
    }

    @UiThread
    public V getView() {
        return view;
    }

    @UiThread
    public boolean isViewAttached() {
        // False before the first attach and after each detach.
        return view != null;
    }
}
