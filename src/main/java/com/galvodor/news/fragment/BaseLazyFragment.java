/*
 * Turns the pager's visibility hint into onVisible and onInvisible callbacks, and runs lazyLoad on
 * the first visible transition only.
 */
package com.galvodor.news.fragment;

import com.ralvador.news.fragment.BaseFragment;

public abstract class BaseLazyFragment extends BaseFragment {

    protected boolean isVisible;

    protected boolean isPrepared;

    protected boolean isFirst = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
            if(isFirst) {
                lazyLoad();
                // Cleared after the first lazyLoad, so later visible transitions only call
                // onVisible.
                isFirst = false;
            }
        }
        else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible(){}

    protected void onInvisible(){}

    protected abstract void lazyLoad();
}
