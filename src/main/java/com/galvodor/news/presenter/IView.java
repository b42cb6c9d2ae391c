/*
 * Screen-side contract: loading and error display, toasts, and the attached Presenter.
 */
package com.galvodor.news.presenter;

public interface IView {

    void showLoading(String msg);

    void hideLoading();

    void showErrorPage();

    void onPresenterTaken(Presenter presenter);

    Presenter getPresenter();

    void showToast(String msg);
}
