/*
 * Builds the middle tab's content in code. The constructor clears the tab view, adds a 40dp
 * circular image view with an oval background, and starts unselected. onSelectChanged swaps both
 * the background colour and the icon URL between the normal and highlighted values.
 */
package com.galvodor.news.ui.hometab;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alvoro.core.Lang;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.HomeTabIconModel.IconModel;

/**
 * 底部中间的主队tab：圆形图标，底色在选中/未选中时取两种颜色
 */
public class FavouriteTabItem implements IHomeTabItem {
    private final SimpleDraweeView mIconView;
    /**
     * Kept as a field so onSelectChanged can recolour the same drawable that backs the icon view.
     */
    private final GradientDrawable mBackground = new GradientDrawable();
    private final IconModel mIcon;
    private final int mNorColor;
    private final int mHltColor;

    public FavouriteTabItem(Activity activity, ViewGroup tabView, IconModel icon, String norColor, String hltColor) {
        mIcon = icon;
        mNorColor = Lang.parseColor(norColor);
        mHltColor = Lang.parseColor(hltColor);
        // 重新绑定时替换掉上一次的图标
        tabView.removeAllViews();
        mIconView = new SimpleDraweeView(activity);
        mIconView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        mBackground.setShape(GradientDrawable.OVAL);
        mIconView.setBackground(mBackground);
        int size = Lang.dip2px(40);
        // Gravity.CENTER centres the 40dp square inside the tab.
        tabView.addView(mIconView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        onSelectChanged(false);
    }

    @Override
    public void onSelectChanged(boolean selected) {
        mBackground.setColor(selected ? mHltColor : mNorColor);
        mIconView.setImageURI(selected ? mIcon.ico_url_hlt : mIcon.ico_url_nor);
    }
}
