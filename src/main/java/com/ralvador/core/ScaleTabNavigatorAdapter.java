/*
 * Same adapter shape as ColorTabNavigatorAdapter for a list of TabsGsonModel. Here the titles are
 * ScaleTransitionPagerTitleView instances that are white in both states, and the indicator is a
 * fixed-width line. getCount sizes the navigator, and getTitleView builds each title with a click
 * that selects its page. getIndicator builds the line.
 */
package com.ralvador.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ralvador.core.view.ScaleTransitionPagerTitleView;
import com.ralvador.news.model.gson.TabsGsonModel;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ScaleTabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabsGsonModel> tabs;
    private ViewPager viewPager;
    private int tabWidth;
    private boolean autoWidth;

    public ScaleTabNavigatorAdapter(Context context, List<? extends TabsGsonModel> tabs, ViewPager vp) {
        this.context = context;
        // The caller's list is kept by reference through an unchecked cast.
        this.tabs = (List<TabsGsonModel>) tabs;
        this.viewPager = vp;
    }

    @Override
    public int getCount() {
        return null != tabs ? tabs.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView linePagerTitleView = new ScaleTransitionPagerTitleView(context);
        // Normal and selected colors are both white, so color alone does not mark the current tab.
        linePagerTitleView.setNormalColor(this.context.getResources().getColor(R.color.white));
        linePagerTitleView.setSelectedColor(this.context.getResources().getColor(R.color.white));
        // No constructor here sets tabWidth or autoWidth, so they stay 0 and false; neither branch
        // changes the width, and the view keeps its own.
        if(autoWidth){
            if(tabWidth > 0 && tabs.get(index).getLabel().length() < 4){
                linePagerTitleView.setWidth(Lang.dip2px(62.0F));
            }else {
                linePagerTitleView.setWidth(Lang.dip2px(76.0F));
            }
        }else if(tabWidth > 0){
            linePagerTitleView.setWidth(tabWidth);
        }
        linePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        linePagerTitleView.setText(tabs.get(index).getLabel());
        linePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click without a ViewPager is ignored; otherwise it selects the captured index.
                if (viewPager == null)
                    return;
                viewPager.setCurrentItem(index);
            }
        });
        return linePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Unlike the color adapter, the line gets an explicit 12 dp width and a 3 dp Y offset,
        // along with 2 dp height and corner radius.
        indicator.setMode(2);
        indicator.setLineWidth(UIUtil.dip2px(context, 12));
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        indicator.setYOffset(UIUtil.dip2px(context, 3));
        indicator.setColors(this.context.getResources().getColor(R.color.white));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1));
        return indicator;
    }

}
