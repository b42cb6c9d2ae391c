/*
 * Builds and drives a five-slot bottom tab bar from a HomeTabIconModel. The model is either the
 * one cached in shared preferences, while isInTime holds, or a built-in default. cacheTabIcons
 * prefetches every icon URL in order and decides whether the cache is kept or cleared. bind must
 * run first: it fills tabViews, creates the fixed tab items, delegates the centre slot to
 * bindFavouriteTab, wires clicks and attaches the badge. The other instance methods read those
 * arrays and the badge, and selectedIndex links bindFavouriteTab to updateTabSelection.
 */
package com.galvodor.news.ui.hometab;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.news.model.HomeTabIconModel;
import com.ralvador.news.model.HomeTabIconModel.IconModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.bitmap.ImageLoader;
import com.ralvador.news.util.bitmap.OnFetchCallback;
import com.alvoro.core.Lang;
import com.galvodor.news.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class HomeTabIconManager {
    private ViewGroup container;
    private Badge badge;
    private AnimationDrawable animation;
    /**
     * Index of the last tab reported selected. It starts at 0 and changes only when
     * updateTabSelection is called with selected true, so deselecting a tab leaves it as it was.
     */
    private int selectedIndex = 0;
    /**
     * Slots 0 to 4 hold the news, game, centre favourite, thread and data views found in bind. An
     * entry stays null until bind runs, or when findViewById finds no view.
     */
    private ViewGroup[] tabViews = new ViewGroup[5];
    /**
     * Slot 2 is filled only by bindFavouriteTab and the other slots by bind. updateTabSelection
     * skips null entries.
     */
    private IHomeTabItem[] tabItems = new IHomeTabItem[5];
    private boolean refreshing;

    /**
     * A null model is written through as null, which clears the cache so getTabIconModel falls
     * back to the default. A model with an empty icon_list is neither stored nor cleared, so the
     * previous cache stays.
     */
    public static void cacheTabIcons(final HomeTabIconModel model) {
        if (model == null) {
            AppSharePreferences.putObject("home_tab_icons", model);
            return;
        }

        if (Lang.isNotEmpty(model.icon_list)) {
            // Each icon adds two URLs, highlighted then normal. For example, three icons give a
            // six-entry list that is fetched in that order from position 0.
            List<String> list = new ArrayList<>();
            for (IconModel iconModel: model.icon_list) {
                list.add(iconModel.ico_url_hlt);
                list.add(iconModel.ico_url_nor);
            }

            ImageLoader.fetchSequentially(list, 0, new OnFetchCallback() {
                @Override
                public void onFinish(boolean success, File config, Exception e) {
                    // The model is persisted only when the fetch reports success. A failure clears
                    // the cache rather than keeping the previous model.
                    if (success) {
                        AppSharePreferences.putObject("home_tab_icons", model);
                    } else {
                        AppSharePreferences.putObject("home_tab_icons", (Object) null);
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fallback used when nothing valid is cached. It sets fixed colors and text_font "13", zero
     * start and end times, and six icons with ids 0 to 5. Icons 0 to 3 feed the four fixed tabs,
     * and 4 and 5 are the favourite-tab choices made in bindFavouriteTab.
     */
    private static HomeTabIconModel createDefaultModel() {
        HomeTabIconModel model = new HomeTabIconModel();
        model.background_color = "#FFFFFF";
        model.start_time = 0L;
        model.end_time = 0L;
        model.text_color_nor = "#555555";
        model.text_color_hlt = "#e34536";
        model.text_font = "13";
        model.favourite_color_hlt = "#e34536";
        model.favourite_color_nor = "#f2f2f2";
        model.icon_list = new ArrayList<>();
        // bundled default icons, referenced by drawable resource id
        model.icon_list.add(new IconModel(0, "res://" + AppCore.getApplication().getPackageName() + "/2130838827", "res://" + AppCore.getApplication().getPackageName() + "/2130838828", "", ""));
        model.icon_list.add(new IconModel(1, "res://" + AppCore.getApplication().getPackageName() + "/2130838829", "res://" + AppCore.getApplication().getPackageName() + "/2130838830", "", ""));
        model.icon_list.add(new IconModel(2, "res://" + AppCore.getApplication().getPackageName() + "/2130838831", "res://" + AppCore.getApplication().getPackageName() + "/2130838832", "", ""));
        model.icon_list.add(new IconModel(3, "res://" + AppCore.getApplication().getPackageName() + "/2130838833", "res://" + AppCore.getApplication().getPackageName() + "/2130838834", "", ""));
        model.icon_list.add(new IconModel(4, "res://" + AppCore.getApplication().getPackageName() + "/2130839324", "res://" + AppCore.getApplication().getPackageName() + "/2130839327", "", ""));
        model.icon_list.add(new IconModel(5, "res://" + AppCore.getApplication().getPackageName() + "/2130839325", "res://" + AppCore.getApplication().getPackageName() + "/2130839326", "", ""));
        return model;
    }

    /**
     * Replaces the stored model with the default when none is stored or isInTime rejects it. The
     * model-wide text colors are then copied onto every IconModel, overwriting any per-icon
     * values.
     */
    public static HomeTabIconModel getTabIconModel() {
        HomeTabIconModel model = AppSharePreferences.getObject("home_tab_icons", HomeTabIconModel.class);
        if (model == null || !model.isInTime()) {
            model = createDefaultModel();
        }

        for (int i = 0; i < model.icon_list.size(); i++) {
            model.icon_list.get(i).text_color_hlt = model.text_color_hlt;
            model.icon_list.get(i).text_color_nor = model.text_color_nor;
        }

        return model;
    }

    /**
     * badge and tabViews stay null until this runs, so it must precede the other instance methods.
     * Icon entries 0 to 3 go to slots 0, 1, 3 and 4, skipping the centre; for example,
     * icon_list.get(2) drives the thread tab. Four icons are needed here, and bindFavouriteTab may
     * read up to index 5.
     */
    public void bind(Activity activity, ViewGroup container, final OnTabClickCallback callback) {
        HomeTabIconModel iconModel = getTabIconModel();
        this.container = container;
        int color = Lang.parseColor(iconModel.background_color);
        this.container.setBackgroundColor(color);
        tabViews[0] = container.findViewById(R.id.news);
        tabViews[1] = container.findViewById(R.id.game);
        tabViews[2] = container.findViewById(R.id.fl_center_tab);
        tabViews[3] = container.findViewById(R.id.thread);
        tabViews[4] = container.findViewById(R.id.data);

        tabItems[0] = new HomeTabItem(tabViews[0], iconModel.icon_list.get(0));
        tabItems[1] = new HomeTabItem(tabViews[1], iconModel.icon_list.get(1));
        tabItems[3] = new HomeTabItem(tabViews[3], iconModel.icon_list.get(2));
        tabItems[4] = new HomeTabItem(tabViews[4], iconModel.icon_list.get(3));
        bindFavouriteTab(activity);

        // Each found view reports its slot index, not its icon id, so tapping the thread view
        // calls onTabClick(3).
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] != null) {
                final int index = i;
                tabViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onTabClick(index);
                    }
                });
            }
        }

        // The badge is attached to the thread view in slot 3.
        badge = new QBadgeView(activity).bindTarget(tabViews[3]);
        badge.setBadgeTextSize(9, true);
        badge.setGravityOffset(27, 7, true);
        badge.setBadgePadding(3, true);
        badge.setShowShadow(false);
    }

    public void hideBadge(){
        badge.hide(false);
    }

    /** 比赛tab上的红点是否在显示 */
    public boolean isBadgeShow() {
        // Any non-zero number counts as shown, including the -1 that setBadgeShow uses.
        return badge.getBadgeNumber() != 0;
    }

    /** 显示（圆点）或隐藏比赛tab上的红点 */
    public void setBadgeShow(boolean show) {
        if (show) {
            badge.setBadgeNumber(-1);
        } else {
            badge.hide(false);
        }
    }

    /**
     * Picks the centre icon and highlight color in this order. First a stored worldcup home team,
     * then the stored favourite, each only if it has an icon. Failing that, a logged-out user gets
     * default icon 4, and a logged-in user with a major team of non-zero id gets that team's
     * avatar. A logged-in user without one gets icon 5 if the follow flag is set, or icon 4 if
     * not. Every branch uses favourite_color_nor as the normal color.
     */
    public void bindFavouriteTab(Activity activity) {
        HomeTabIconModel iconModel = getTabIconModel();
        // Read before tabItems[2] is replaced, so the new item keeps the current selection state.
        boolean selected = selectedIndex == 2;
        String hltcolor = iconModel.favourite_color_hlt;
        String norcolor = iconModel.favourite_color_nor;
        String icon;
        MajorTeamGsonModel major = AppSharePreferences.getObject("worldcup_hometeam", MajorTeamGsonModel.class);
        if (major == null) {
            major = AppSharePreferences.getObject("my_favorite2", MajorTeamGsonModel.class);
        }
        IconModel model;
        String color;
        if (major != null && !TextUtils.isEmpty(major.icon)) {
            icon = major.icon;
            model = new IconModel(2, icon, icon, "", "");
            if (!TextUtils.isEmpty(major.color)) {
                tabItems[2] = new FavouriteTabItem(activity, tabViews[2], model, norcolor, major.color);
            } else {
                // A stored team with an icon but no color gets the fixed #ffc61a highlight, not
                // the model's favourite_color_hlt.
                tabItems[2] = new FavouriteTabItem(activity, tabViews[2], model, norcolor, "#ffc61a");
            }
        } else {
            if (!UserCenter.getInstance().isLoggedIn()) {
                tabItems[2] = new FavouriteTabItem(activity, tabViews[2], iconModel.icon_list.get(4), norcolor, hltcolor);
            } else {
                MajorTeamGsonModel model1 = AppSharePreferences.getMajorTeam(AppCore.getApplication());
                if (model1 != null && model1.getTeam_id() != 0) {
                    // Unlike the stored-team branch, a missing color here falls back to the
                    // model's highlight color.
                    color = !TextUtils.isEmpty(model1.color) ? model1.color : hltcolor;
                    model = new IconModel(2, model1.avatar, model1.avatar, "", "");
                    tabItems[2] = new FavouriteTabItem(activity, tabViews[2], model, norcolor, color);
                } else {
                    if (!AppSharePreferences.isFollowFlag(AppCore.getApplication())) {
                        tabItems[2] = new FavouriteTabItem(activity, tabViews[2], iconModel.icon_list.get(4), norcolor, hltcolor);
                    } else {
                        tabItems[2] = new FavouriteTabItem(activity, tabViews[2], iconModel.icon_list.get(5), norcolor, hltcolor);
                    }
                }
            }
        }

        // With selected false, this deselects slot 2 without touching selectedIndex.
        updateTabSelection(2, selected);
    }

    /**
     * Changes one slot only and does not deselect the previously selected tab, so callers clear
     * that themselves. index must be 0 to 4, or the array access throws.
     */
    public void updateTabSelection(int index, boolean selected) {
        if (selected) {
            selectedIndex = index;
        }

        View tabView = tabViews[index];
        if (tabView != null) {
            tabView.setSelected(selected);
        }

        IHomeTabItem tabItem = tabItems[index];
        if (tabItem != null) {
            tabItem.onSelectChanged(selected);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Stores the flag and loads a drawable bounded by its minimum width and height: the refresh
     * icon while refreshing, the tab-one selector otherwise. Leaving refresh mode also drops
     * animation, so a later startAnimation does nothing.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        Drawable drawable;
        if (refreshing) {
            drawable = Lang.getDrawable(R.drawable.icon_home_refresh);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } else {
            animation = null;
            drawable = Lang.getDrawable(R.drawable.lib_selector_home_tab1_btn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }

    /**
     * Does nothing while animation is null.
     */
    public void startAnimation() {
        if (animation != null) {
            animation.start();
        }
    }

    /**
     * Receives the slot index, 0 to 4, of the tapped tab view.
     */
    public interface OnTabClickCallback {
        void onTabClick(int index);
    }
}
