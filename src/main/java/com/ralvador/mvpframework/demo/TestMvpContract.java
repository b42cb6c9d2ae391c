package com.ralvador.mvpframework.demo;

import com.ralvador.mvpframework.presenter.BasePresenter;
import com.ralvador.mvpframework.view.IMvpView;

/**
 * Demo 的契约类：约定 View、Model、Presenter 各自提供的方法。
 */
public interface TestMvpContract {

    /** View：显示 Presenter 取到的结果 */
    interface ITestMvpView extends IMvpView {
        void test(String info);
    }

    /** Model：提供数据 */
    interface ITestMvpModel {
        String test();
    }

    /** Presenter：处理 View 的请求 */
    abstract class TestMvpPresenter extends BasePresenter<ITestMvpView> {
        public abstract void requestTest();
    }

    /** 具体 Presenter 继承的基类（与 TestMvpPresenter 是同一个 Presenter） */
    abstract class TestMvpPresenterBase extends TestMvpPresenter {
    }
}
