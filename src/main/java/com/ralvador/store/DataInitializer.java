package com.ralvador.store;

/**
 * 启动数据的读入，与 {@link com.ralvador.data.DataInitializer} 相同。
 */
public class DataInitializer extends com.ralvador.data.DataInitializer {
}
