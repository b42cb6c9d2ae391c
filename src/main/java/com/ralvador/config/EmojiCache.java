package com.ralvador.config;

import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.RankingGsonModel;

import java.util.List;

/**
 * 内存里的栏目、赛程栏目、积分榜栏目和关注列表，启动后从数据库读入，更新时整体替换。
 */
public class EmojiCache {

    /** 新闻栏目。 */
    public static List<TabsDbModel> tabs;
    /** 比赛栏目。 */
    public static List<TabsDbModel> matchTabs;
    /** 数据页的积分榜栏目。 */
    public static List<RankingGsonModel> cachedTabs;
    /** 关注的比赛。 */
    public static List<FavModel> favourites;
}
