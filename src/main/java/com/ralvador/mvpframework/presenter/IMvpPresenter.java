package com.ralvador.mvpframework.presenter;

/**
 * Presenter层的顶层接口，由BasePresenter实现
 */
public interface IMvpPresenter {
}
