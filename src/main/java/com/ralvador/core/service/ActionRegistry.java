package com.ralvador.core.service;

/**
 * {@link ServiceDispatcher} 的另一个名字，{@link #getInstance()} 返回同一个登记表。
 */
public class ActionRegistry extends ServiceDispatcher {
}
