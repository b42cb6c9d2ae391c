package com.ralvador.data;

import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.db.TabsDbModel;
import java.io.Serializable;
import java.util.List;

public class CachedData implements Serializable {

    public static List<String> firstValue;
    public static List<String> secondValue;
    public static List<String> thirdValue;
    public static List<TabsDbModel> newsTabs;
    public static List<ModuleModel> moduleList;
    public static List<String> categoryList;
    public static List<TabsDbModel> tabList;
}
