package com.ralvador.news.view;

/**
 * 列表的空白状态：加载中、没有数据。
 */
public interface ListEmptyView {

    /** 正在加载 */
    void onLoading();

    /** 加载完了但没有数据 */
    void onEmpty();
}
