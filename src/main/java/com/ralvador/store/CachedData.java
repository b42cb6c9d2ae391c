package com.ralvador.store;

/**
 * com.ralvador.data.CachedData 的另一个名字: 静态字段都继承自它, 读写的是同一份缓存.
 */
public class CachedData extends com.ralvador.data.CachedData {
}
