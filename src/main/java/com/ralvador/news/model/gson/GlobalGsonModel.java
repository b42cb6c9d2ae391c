/*
 * Groups the app-wide settings returned in one server response: config, an emoji package, modules,
 * local notification entries, templates and a MenusGsonModel under data. Only localpush and data
 * have getters; the rest are read as public fields.
 */
package com.ralvador.news.model.gson;

import com.ralvador.news.entity.LocalNotifyEntity;
import com.ralvador.news.model.ConfigModel;
import com.ralvador.news.model.EmojiPackageModel;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.NewsTemplateModel;
import java.io.Serializable;
import java.util.List;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class GlobalGsonModel implements Serializable {

    public ConfigModel config;
    public EmojiPackageModel emoji;
    public List<ModuleModel> modules;
    public List<LocalNotifyEntity> localpush;
    public List<NewsTemplateModel> template;
    public MenusGsonModel data;

    public List<LocalNotifyEntity> getLocalpush() {
        return localpush;
    }

    public MenusGsonModel getData() {
        return data;
    }

}
