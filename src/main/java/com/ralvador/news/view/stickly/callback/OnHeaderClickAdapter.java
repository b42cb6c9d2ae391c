package com.ralvador.news.view.stickly.callback;

import android.view.View;

/**
 * 固定在顶部的分组头被点击时的回调。
 */
public abstract class OnHeaderClickAdapter {

    /**
     * @param view      被点到的控件：setClickIds 里的子控件，或整个分组头
     * @param headerPos 该分组头的 view type
     * @param layoutPos 分组头在 adapter 里的位置
     */
    public abstract void onHeaderClick(View view, int headerPos, int layoutPos);
}
