/*
 * Collects the article IDs of feed items and sends the visible ones for detail preloading, and
 * also builds ID-plus-template records from feed items. collectNewsIds adds to a caller-owned
 * list, and cacheNewsDetail later reads that same list and removes IDs from it. Gallery items
 * marked by isGifGallery count by the IDs of their archive entries instead of their own id.
 */
package com.ralvador.news.util;

import android.text.TextUtils;

import com.ralvador.core.AppCore;
import com.ralvador.news.AppServiceStarter;
import com.ralvador.news.model.NewsGifModel;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class NewsIdUtils {
    /**
     * 收集新闻Id
     *
     * @param newsIds  新闻Ids
     * @param newsItem 新闻Item
     */
    public static boolean collectNewsIds(List<String> newsIds, NewsGsonModel newsItem) {
        // Ads, items with an id of zero or less, redirect items, the "special" and "scover"
        // channels, the "ask" type, and IDs already in the list are all rejected with false, so
        // one call never adds a duplicate plain ID.
        if (newsItem == null || newsItem.is_ad || newsItem.isAd || newsItem.mAdsModel != null || newsItem.id <= 0 || newsItem
                .redirect || newsItem.is_redirect_h5 || "special".equals(newsItem.channel) || "scover".equals(newsItem.channel)
                || "ask".equals(newsItem.type) || newsIds.contains(String.valueOf(newsItem.id))) {
            return false;
        }
        // A plain item adds its numeric id as a string and returns true; a gallery item adds
        // nothing of its own and falls through to its archives.
        if (!newsItem.isGifGallery()) {
            newsIds.add(String.valueOf(newsItem.id));
            return true;
        } else if (newsItem.sub_items == null || newsItem.sub_items.archives == null || newsItem.sub_items.archives
                .isEmpty()) {
            return false;
        }
        // Null archives, empty archive IDs and IDs already collected are skipped, so the method
        // still returns true when a non-empty archive list adds nothing new.
        for (NewsGifModel.ArchivesEntity archive : newsItem.sub_items.archives) {
            if (archive == null || TextUtils.isEmpty(archive.id) || newsIds.contains(archive.id)) {
                continue;
            }
            newsIds.add(archive.id);
        }
        return true;
    }

    /**
     * 缓存新闻详情
     *
     * @param feedsModelList 新闻列表
     * @param newsIds        新闻ID列表
     * @param firstPosition  首个可见Item
     * @param lastPosition   最后一个可见Item
     */
    public static void cacheNewsDetail(List<NewsGsonModel> feedsModelList, List<String> newsIds, int firstPosition, int
            lastPosition) {
        // With no items or no pending IDs there is nothing to match, so no preload is started.
        if (feedsModelList == null || feedsModelList.isEmpty() || newsIds == null || newsIds.isEmpty()) {
            return;
        }
        // The range is clamped to the list, and lastPosition is an exclusive bound for the loop
        // below; for example, first -2 and last 12 on a 10-item list scan indices 0 to 9.
        if (firstPosition < 0) {
            firstPosition = 0;
        }
        if (lastPosition > feedsModelList.size()) {
            lastPosition = feedsModelList.size();
        }
        // An inverted range after clamping, for example first 8 and last 5, scans nothing.
        if (firstPosition > lastPosition) {
            return;
        }
        Logger2.log("NewsUtils", "cacheNewsDetail firstPosition:" + firstPosition + "  lastPosition:" + lastPosition);
        ArrayList<String> newsIdToCachingThisTime = new ArrayList<>();
        for (int i = firstPosition; i < lastPosition; i++) {
            NewsGsonModel bean = feedsModelList.get(i);
            if (bean == null || bean.id <= 0) {
                continue;
            }
            if (bean.isGifGallery()) {
                if (bean.sub_items == null || bean.sub_items.archives == null || bean.sub_items.archives.isEmpty()) {
                    continue;
                }
                for (NewsGifModel.ArchivesEntity archive : bean.sub_items.archives) {
                    if (archive == null) {
                        continue;
                    }
                    String id = archive.id;
                    if (!TextUtils.isEmpty(id) && newsIds.contains(id)) {
                        newsIdToCachingThisTime.add(id);
                        // Removing a matched ID from the shared list means a later call over an
                        // overlapping range will not queue the same article again.
                        newsIds.remove(id);
                    }
                }
            } else {
                String id = String.valueOf(bean.id);
                if (newsIds.contains(id)) {
                    newsIdToCachingThisTime.add(id);
                    newsIds.remove(id);
                }
            }
        }
        // The matched IDs have already been removed from newsIds, so when the article-preload
        // preference is off they are dropped and not retried later.
        if (!newsIdToCachingThisTime.isEmpty() && AppSharePreferences.getArticlePreload(AppCore.getApplication())) {
            AppServiceStarter.startCacheNewsDetail(AppCore.getApplication(), newsIdToCachingThisTime);
        }
    }

    /**
     * Builds one template record per plain item, or one per archive of a gallery item. Each record
     * takes the parent item's template, and its type is 1 for channel "feed" and 0 otherwise.
     * Unlike collectNewsIds, this does not filter out ads or redirects.
     */
    public static boolean buildNewsIdTemplates(List<NewsIdTemplateModel> newsIdTemplates, NewsGsonModel newsItem) {
        if (newsItem == null) {
            return false;
        }
        if (!newsItem.isGifGallery()) {
            NewsIdTemplateModel newsIdTemplateModel = new NewsIdTemplateModel();
            newsIdTemplateModel.setNewsId(newsItem.id);
            newsIdTemplateModel.setTemplate(newsItem.template);
            newsIdTemplateModel.setType("feed".equals(newsItem.channel) ? 1 : 0);
            newsIdTemplates.add(newsIdTemplateModel);
            return true;
        } else if (newsItem.sub_items == null || newsItem.sub_items.archives == null || newsItem.sub_items.archives
                .isEmpty()) {
            return false;
        }
        for (NewsGifModel.ArchivesEntity archive : newsItem.sub_items.archives) {
            if (archive == null || TextUtils.isEmpty(archive.id) || newsIdTemplates.contains(archive.id)) {
                continue;
            }
            NewsIdTemplateModel newsIdTemplateModel = new NewsIdTemplateModel();
            // Archive IDs are strings, so they are converted to the long that the model's
            // setNewsId takes.
            newsIdTemplateModel.setNewsId(Lang.parseLong(archive.id));
            newsIdTemplateModel.setTemplate(newsItem.template);
            newsIdTemplateModel.setType("feed".equals(newsItem.channel) ? 1 : 0);
            newsIdTemplates.add(newsIdTemplateModel);
        }
        return true;
    }
}
