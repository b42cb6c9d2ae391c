package com.ralvador.core.view;

/**
 * 圈子、资讯列表底部的“加载更多”，与 LoadMoreView 相同。
 */
public class CustomLoadMoreView extends LoadMoreView {
}
