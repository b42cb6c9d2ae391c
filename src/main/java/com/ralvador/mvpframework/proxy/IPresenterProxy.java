/*
 * A contract for holding a presenter factory and handing out its presenter. AbstractMvpActivity
 * implements it by delegating to PresenterProxyImpl.
 */
package com.ralvador.mvpframework.proxy;

import com.ralvador.mvpframework.factory.IPresenterMvpFactory;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;

/**
 * 代理接口：设置、获取Presenter工厂，获取Presenter
 */
public interface IPresenterProxy<V extends IMvpView, P extends BasePresenter<V>> {

    void setPresenterFactory(IPresenterMvpFactory<V, P> presenterFactory);

    IPresenterMvpFactory<V, P> getPresenterFactory();

    P getMvpPresenter();
}
