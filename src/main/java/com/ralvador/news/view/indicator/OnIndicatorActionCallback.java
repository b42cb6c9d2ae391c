package com.ralvador.news.view.indicator;

/**
 * BaseIndicator 的点击回调：选中新的一项，或再次点击当前项。
 */
public interface OnIndicatorActionCallback {

    /** 选中了位置 pos（新的一项）。 */
    void onItemSelected(int pos);

    /** 再次点击了当前已选中的位置 pos。 */
    void onCurrentItemClicked(int pos);
}
