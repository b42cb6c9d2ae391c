package com.ralvador.mvpframework.factory;

import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;

/**
 * Presenter工厂接口
 */
public interface IPresenterMvpFactory<V extends IMvpView, P extends BasePresenter<V>> {

    /**
     * 创建Presenter的接口方法
     */
    P createMvpPresenter();
}
