/*
 * Per-slot tab hook that updateTabSelection calls with the new selection state.
 */
package com.galvodor.news.ui.hometab;

public interface IHomeTabItem {
    public void onSelectChanged(boolean selected);
}
