/*
 * Same grid spacing as SpaceItemDecoration2, with no changes.
 */
package com.ralvador.core.view.recyclerview;

import android.content.Context;

/**
 * 头像网格的间距，与 SpaceItemDecoration2 相同。
 */
public class SpaceItemDecoration3 extends SpaceItemDecoration2 {

    public SpaceItemDecoration3(Context context, int spaceDp, int spanCount) {
        super(context, spaceDp, spanCount);
    }
}
