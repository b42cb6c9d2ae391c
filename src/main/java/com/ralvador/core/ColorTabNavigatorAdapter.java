/*
 * Feeds a MagicIndicator CommonNavigator one title view per tab, plus a line indicator. Tabs come
 * either from a TabsGsonModel list held by reference or from a string array turned into models
 * that carry only a label. getCount tells the navigator how many titles to build through
 * getTitleView. Each title fades between two font colors, takes its width from tabWidth and
 * autoWidth, and on click moves the ViewPager to its index.
 */
package com.ralvador.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ralvador.news.model.gson.TabsGsonModel;
import com.alvoro.core.Lang;
import com.football.core.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ColorTabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabsGsonModel> tabs;
    private ViewPager viewPager;
    private int tabWidth;
    private boolean autoWidth;

    public ColorTabNavigatorAdapter(Context context, List<? extends TabsGsonModel> tabs, ViewPager vp) {
        this.context = context;
        // The unchecked cast keeps the caller's list itself, so later changes to it change what
        // getCount and getTitleView see.
        this.tabs = (List<TabsGsonModel>) tabs;
        this.viewPager = vp;
    }

    /**
     * width goes straight to setWidth, so it is in pixels; autoWidth stays false here.
     */
    public ColorTabNavigatorAdapter(Context context, List<? extends TabsGsonModel> tabs, ViewPager vp, int width) {
        this.context = context;
        this.tabs = (List<TabsGsonModel>) tabs;
        this.viewPager = vp;
        this.tabWidth = width;
    }

    public ColorTabNavigatorAdapter(Context context, String[] titles, ViewPager vp) {
        this.context = context;
        this.viewPager = vp;
        initTabs(titles);
    }

    /**
     * With autoWidth true, width only decides whether short labels may take the narrower size; see
     * getTitleView.
     */
    public ColorTabNavigatorAdapter(Context context, String[] titles, ViewPager vp, int width,boolean autoWidth) {
        this.context = context;
        this.viewPager = vp;
        this.tabWidth = width;
        this.autoWidth = autoWidth;
        initTabs(titles);
    }

    /**
     * Appends one label-only model per title; when Lang.isEmpty reports the array empty, tabs
     * stays null and getCount returns 0.
     */
    private void initTabs(String[] titles){
        if(!Lang.isEmpty(titles)){
            if(tabs == null){
                tabs = new ArrayList<>();
            }
            for(String title: titles){
                TabsGsonModel model = new TabsGsonModel();
                model.setLabel(title);
                tabs.add(model);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as no tabs, so the navigator builds no titles.
        return null != tabs ? tabs.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        // Colors are resolved from the constructor's context, not from the one the navigator
        // passes in.
        simplePagerTitleView.setNormalColor(this.context.getResources().getColor(R.color.lib_color_font3));
        simplePagerTitleView.setSelectedColor(this.context.getResources().getColor(R.color.lib_color_font1));
        // With autoWidth, a label under 4 characters gets 62 dp when tabWidth is positive, and
        // anything else gets 76 dp; e.g. "Top" with tabWidth 1 gives 62 dp, while "Sports" gives
        // 76 dp. Without autoWidth, a positive tabWidth is used as is, and 0 leaves the view's own
        // width.
        if(autoWidth){
            if(tabWidth > 0 && tabs.get(index).getLabel().length() < 4){
                simplePagerTitleView.setWidth(Lang.dip2px(62.0F));
            }else {
                simplePagerTitleView.setWidth(Lang.dip2px(76.0F));
            }
        }else if(tabWidth > 0){
            simplePagerTitleView.setWidth(tabWidth);
        }
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        simplePagerTitleView.setText(tabs.get(index).getLabel());
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a ViewPager a click is ignored.
                if (viewPager == null)
                    return;
                // index is captured per view, so each title always selects its own page.
                viewPager.setCurrentItem(index);
            }
        });
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Line in lib_color_bg3, 2 dp high with 2 dp corner radius; its start and end edges use
        // different interpolators, so the two ends move at different rates while paging.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(1);
        indicator.setLineHeight(UIUtil.dip2px(context, 2));
        indicator.setRoundRadius(UIUtil.dip2px(context, 2));
        indicator.setColors(this.context.getResources().getColor(R.color.lib_color_bg3));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(1));
        return indicator;
    }

}
