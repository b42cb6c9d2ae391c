/*
 * Holds a factory and builds the presenter from it on the first request, then returns that cached
 * instance on every later call.
 */
package com.ralvador.mvpframework.proxy;

import com.ralvador.mvpframework.factory.IPresenterMvpFactory;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;

/**
 * 代理实现类：持有工厂，第一次取Presenter时由工厂创建，之后一直返回同一个实例
 */
public class PresenterProxyImpl<V extends IMvpView, P extends BasePresenter<V>> implements IPresenterProxy<V, P> {

    private IPresenterMvpFactory<V, P> mFactory;
    /**
     * Null until the first getMvpPresenter call that finds a factory. Once set, it never changes.
     */
    private P mPresenter;

    public PresenterProxyImpl(IPresenterMvpFactory<V, P> presenterMvpFactory) {
        this.mFactory = presenterMvpFactory;
    }

    /**
     * 已经创建了Presenter之后不能再换工厂
     */
    @Override
    public void setPresenterFactory(IPresenterMvpFactory<V, P> presenterFactory) {
        // Keeps the cached presenter consistent with the factory. Before creation the factory can
        // be replaced freely, even with null.
        if (mPresenter != null) {
            throw new IllegalArgumentException("这个方法只能在getMvpPresenter()之前调用，如果Presenter已经创建则不能再修改");
        }
        this.mFactory = presenterFactory;
    }

    @Override
    public IPresenterMvpFactory<V, P> getPresenterFactory() {
        return mFactory;
    }

    /**
     * 没有工厂（未声明@CreatePresenter）时返回null
     */
    @Override
    public P getMvpPresenter() {
        // With a null factory this returns null every time and tries again on the next call.
        if (mPresenter == null && mFactory != null) {
            mPresenter = mFactory.createMvpPresenter();
        }
        return mPresenter;
    }
}
