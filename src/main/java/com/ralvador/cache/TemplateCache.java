/*
 * Stores the detail-page template name per article in the app's preferences under news_template_
 * plus the article id; getTemplate returns null for an article never saved, and saveTemplate
 * writes asynchronously with apply.
 */
package com.ralvador.cache;

import android.content.Context;

import com.ralvador.news.util.AppSharePreferences;

/**
 * 每篇文章使用的详情模板名。
 */
public class TemplateCache {

    public static String getTemplate(Context context, String newsId) {
        return AppSharePreferences.getPrefs(context).getString("news_template_" + newsId, null);
    }

    public static void saveTemplate(Context context, String template, String newsId) {
        AppSharePreferences.getPrefs(context).edit().putString("news_template_" + newsId, template).apply();
    }
}
