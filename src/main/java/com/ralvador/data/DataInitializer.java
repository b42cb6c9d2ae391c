/*
 * Reads tab, match-tab and ranking data from the database and reduces each to a list of labels.
 * initialize stores these lists, the module list and the news tabs into the static fields of
 * CachedData. Null query results become empty lists.
 */
package com.ralvador.data;

import android.content.Context;

import com.ralvador.config.TabsRankingDbHelper;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.store.ModuleStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时从数据库读入栏目数据：新闻栏目、比赛栏目、积分榜（各取名字），以及侧边栏模块。
 */
public class DataInitializer {

    /** 新闻栏目名。 */
    public static List<String> getFirstValue(Context context) {
        return tabLabels(TabsRankingDbHelper.loadTabs(context));
    }

    /** 比赛栏目名。 */
    public static List<String> getSecondValue(Context context) {
        return tabLabels(TabsRankingDbHelper.loadMatchTabs(context));
    }

    /** 积分榜名。 */
    public static List<String> getThirdValue(Context context) {
        List<String> labels = new ArrayList<>();
        List<RankingGsonModel> rankings = TabsRankingDbHelper.loadRankings(context);
        if (rankings != null) {
            for (RankingGsonModel model : rankings) labels.add(model.label);
        }
        return labels;
    }

    private static List<String> tabLabels(List<TabsDbModel> tabs) {
        List<String> labels = new ArrayList<>();
        if (tabs != null) {
            for (TabsDbModel tab : tabs) labels.add(tab.label);
        }
        return labels;
    }

    /** 新闻栏目；数据库里没有时用默认栏目。 */
    public static List<TabsDbModel> loadNewsTabs(Context context) {
        List<TabsDbModel> tabs = TabsRankingDbHelper.loadTabs(context);
        // A null or empty database result falls back to the default tabs. So tabList may hold
        // defaults while categoryList, built from the same query, is empty.
        return tabs == null || tabs.isEmpty() ? AppUtils.<TabsDbModel>getDefaultTabs(context) : tabs;
    }

    /** 重新读入缓存的模块、栏目名和栏目。 */
    public static void initialize(Context context) {
        CachedData.moduleList = ModuleStore.loadModules(context);
        CachedData.categoryList = getFirstValue(context);
        CachedData.tabList = loadNewsTabs(context);
        // Same list object as categoryList, so a change made through either field shows in both.
        CachedData.firstValue = CachedData.categoryList;
        CachedData.secondValue = getSecondValue(context);
        CachedData.thirdValue = getThirdValue(context);
    }
}
