package com.ralvador.library.ui.view;

/**
 * 网页标题栏的点击回调，见 WebTitleViewInterface.OnWebTitleListener。
 */
public interface WebTitleListener extends WebTitleViewInterface.OnWebTitleListener {
}
