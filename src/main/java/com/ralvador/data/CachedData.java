package com.ralvador.data;

import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.db.TabsDbModel;

import java.util.List;

/**
 * 启动时载入的内存缓存(由 DataInitializer 填入), 各页面直接读写这些静态字段.
 * com.ralvador.store.CachedData 是它的别名, 两处读写的是同一份数据.
 */
public class CachedData {

    /** 三组默认数据, 任一为空时启动页会重置默认数据. */
    public static List<String> firstValue;
    public static List<String> secondValue;
    public static List<String> thirdValue;
    /** 新闻频道的 tab. */
    public static List<TabsDbModel> newsTabs;
    /** 首页模块. */
    public static List<ModuleModel> moduleList;
    /** 分类. */
    public static List<String> categoryList;
    /** 底部 tab. */
    public static List<TabsDbModel> tabList;
}
