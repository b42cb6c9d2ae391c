package com.galvodor.news.ui.hometab;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.HomeTabIconModel.IconModel;

/**
 * 底部普通tab：选中时显示高亮图标，否则显示普通图标
 */
public class HomeTabItem implements IHomeTabItem {
    private final SimpleDraweeView mIconView;
    private final IconModel mIcon;

    public HomeTabItem(ViewGroup tabView, IconModel icon) {
        mIcon = icon;
        mIconView = new SimpleDraweeView(tabView.getContext());
        int size = Lang.dip2px(28);
        tabView.addView(mIconView, new LinearLayout.LayoutParams(size, size));
        onSelectChanged(false);
    }

    @Override
    public void onSelectChanged(boolean selected) {
        mIconView.setImageURI(selected ? mIcon.ico_url_hlt : mIcon.ico_url_nor);
    }
}
