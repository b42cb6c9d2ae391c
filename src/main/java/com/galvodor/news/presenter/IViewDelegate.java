/*
 * An IView that also exposes the underlying view object it stands in for.
 */
package com.galvodor.news.presenter;

public interface IViewDelegate<D extends IView> extends IView {

    D getDelegator();
}
