/*
 * Adds a 28dp icon view to the front of the tab view and looks up the existing label. Whenever the
 * selection changes, it swaps the icon URL and recolours the label; both start unselected.
 */
package com.galvodor.news.ui.hometab;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galvodor.news.R;
import com.ralvador.news.model.HomeTabIconModel.IconModel;

/**
 * 底部普通tab：图标在文字上方；选中时显示高亮图标和高亮文字颜色，否则显示普通图标和颜色
 */
public class HomeTabItem implements IHomeTabItem {
    private final SimpleDraweeView mIconView;
    private final TextView mLabelView;
    private final IconModel mIcon;

    public HomeTabItem(ViewGroup tabView, IconModel icon) {
        mIcon = icon;
        mIconView = new SimpleDraweeView(tabView.getContext());
        int size = Lang.dip2px(28);
        // Index 0 puts the icon before the label the tab layout already holds.
        tabView.addView(mIconView, 0, new LinearLayout.LayoutParams(size, size));
        mLabelView = tabView.findViewById(R.id.home_tab_label);
        onSelectChanged(false);
    }

    @Override
    public void onSelectChanged(boolean selected) {
        mIconView.setImageURI(selected ? mIcon.ico_url_hlt : mIcon.ico_url_nor);
        // The label lookup may return null, in which case only the icon changes.
        if (mLabelView != null) {
            mLabelView.setTextColor(Lang.parseColor(selected ? mIcon.text_color_hlt : mIcon.text_color_nor));
        }
    }
}
