package com.ralvador.news.util;

import com.football.core.R;
import com.ralvador.core.AppCore;

/**
 * 列表里小图标的尺寸（来自 dimen icon_limit_height）。
 */
public class ViewSizes {

    public static class Icon {
        public static final int height = (int) AppCore.getApplication().getResources().getDimension(R.dimen.icon_limit_height);
    }
}
