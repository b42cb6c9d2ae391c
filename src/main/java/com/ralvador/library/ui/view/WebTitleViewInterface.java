/*
 * Contract for a web page title bar. It sets the title, chooses whether the close and share views
 * show, and registers one listener for back, right and close clicks.
 */
package com.ralvador.library.ui.view;

/**
 * 网页页面的标题栏：显示标题，按需显示“关闭”和“分享”，点击回调 OnWebTitleListener。
 */
public interface WebTitleViewInterface {

    /** 标题栏上的点击（标题的点击来自 TitleView.OnTitleViewListener） */
    interface OnWebTitleListener extends TitleView.OnTitleViewListener {
        void onRightClicked();

        void onBackClicked();

        void onBreakClicked();
    }

    void setText(String text);

    void setListener(OnWebTitleListener listener);

    /** 是否显示“关闭”（退出整个网页） */
    void showBreakView(boolean show);

    /** 是否显示分享按钮 */
    void showShareView(boolean show);
}
