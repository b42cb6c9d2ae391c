package com.ralvador.mvpframework.model;

/**
 * Model层的顶层接口，Contract中的各个Model接口都继承它
 */
public interface IMvpModel {
}
