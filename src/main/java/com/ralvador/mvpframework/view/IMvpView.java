package com.ralvador.mvpframework.view;

/**
 * View层的顶层接口，Contract中的各个View接口都继承它
 */
public interface IMvpView {
}
