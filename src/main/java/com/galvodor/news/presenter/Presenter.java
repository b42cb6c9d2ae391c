package com.galvodor.news.presenter;

/**
 * Presenter handed to an {@link IView}; the view takes it in onPresenterTaken and returns it from getPresenter.
 */
public interface Presenter {
}
