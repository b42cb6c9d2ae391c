package com.galvodor.news;

import com.ralvador.mvpframework.activity.AbstractMvpActivity;
import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;

/**
 * 应用层的MVP Activity基类，Presenter的创建与绑定由AbstractMvpActivity完成
 */
public abstract class BaseMvpActivity<V extends IMvpView, P extends BasePresenter<V>> extends AbstractMvpActivity<V, P> {
}
