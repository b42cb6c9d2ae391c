/*
 * A base activity that owns a presenter proxy built from the subclass's @CreatePresenter and ties
 * the presenter's view to the activity lifecycle. The first getMvpPresenter call, in onCreate,
 * builds the presenter. It is attached to this activity as V and detached in onDestroy before the
 * parent's teardown. When the proxy yields no presenter, both steps are skipped.
 */
package com.ralvador.mvpframework.activity;

import android.os.Bundle;

import com.ralvador.mvpframework.factory.IPresenterMvpFactory;
import com.ralvador.mvpframework.factory.PresenterMvpFactoryImpl;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.proxy.IPresenterProxy;
import com.ralvador.mvpframework.proxy.PresenterProxyImpl;
import com.ralvador.mvpframework.view.IMvpView;
import com.ralvador.news.BaseDqdActivity;

/**
 * 使用方法与AbstractMvpFragment相同：@CreatePresenter(xx.class)声明Presenter，
 * 子类实现V接口；onCreate后绑定View，onDestroy时解绑
 */
public abstract class AbstractMvpActivity<V extends IMvpView, P extends BasePresenter<V>> extends BaseDqdActivity
        implements IPresenterProxy<V, P>, IMvpView {

    /**
     * 持有代理实例的对象，getClass()读取具体子类上的@CreatePresenter
     */
    private PresenterProxyImpl<V, P> mPresentProxy =
            new PresenterProxyImpl<>(PresenterMvpFactoryImpl.<V, P>create(getClass()));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getMvpPresenter() != null) {
            // The cast is unchecked, so it succeeds here even if the subclass does not implement
            // V.
            getMvpPresenter().attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (getMvpPresenter() != null) {
            getMvpPresenter().detachView();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenterFactory(IPresenterMvpFactory<V, P> presenterFactory) {
        // Must be called before the first getMvpPresenter, which already happens in onCreate.
        // After that the proxy throws.
        mPresentProxy.setPresenterFactory(presenterFactory);
    }

    @Override
    public IPresenterMvpFactory<V, P> getPresenterFactory() {
        return mPresentProxy.getPresenterFactory();
    }

    @Override
    public P getMvpPresenter() {
        return mPresentProxy.getMvpPresenter();
    }
}
