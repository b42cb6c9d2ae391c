/*
 * Subclasses TitleView without changing it: each constructor passes its arguments straight to the
 * matching parent constructor, and onFinishInflate only calls the parent, so the view behaves
 * exactly like TitleView.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomSearchTitleView extends TitleView {

    public CustomSearchTitleView(Context context) {
        super(context);
    }

    public CustomSearchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSearchTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
