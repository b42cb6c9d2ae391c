/*
 * Demo presenter: while its view is still attached, it asks the model for a string and passes it
 * to the view's test callback.
 */
package com.ralvador.mvpframework.demo;

/**
 * Demo Presenter，继承TestMvpContract类提供的TestMvpPresenterBase
 */
public class TestMvpPresenter extends TestMvpContract.TestMvpPresenterBase {

    TestMvpContract.ITestMvpModel model;

    @Override
    public void requestTest() {
        //实现Contract.Presenter
        if(isViewAttached()) { //View已解绑时不回调
            getView().test(model.test()); //调用Model操作Model
        }
    }
}
