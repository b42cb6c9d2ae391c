/*
 * Keeps an in-memory map from news id to a counter, loaded from NewsTemplateStore, so screens can
 * check whether an article was read and read back a stored value such as a scroll position. Writes
 * go to the store, not the map; the map changes only when loadIds or a reload replaces it.
 * registerObserver reloads the map after changes to the news-id content URI, batching bursts
 * through a 20 ms delayed task on a shared Handler. Until the map is loaded, every lookup reports
 * unread and 0.
 */
package com.ralvador.news.util;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.ralvador.config.NewsTemplateStore;
import com.ralvador.core.AppCore;
import com.ralvador.news.db.AppContentProvider;

import java.util.concurrent.ConcurrentHashMap;

public class ReadRecordUtils {

  /**
   * Built with the no-argument constructor, so it binds to the Looper of the thread that first
   * loads this class.
   */
  private static Handler handler = new Handler();
  private static NewsIdObserver observer;
  private static ConcurrentHashMap<Integer, Integer> idMap;
  private static ReloadTask reloader = new ReloadTask();

  public static void registerObserver(Application application) {
    observer = new NewsIdObserver();
    application.getContentResolver().registerContentObserver(AppContentProvider.NewsIds.CONTENT_URI, false, observer);
  }

  public static void unregisterObserver(Application application) {
    if (observer != null) {
      application.getContentResolver().unregisterContentObserver(observer);
    }
  }

  public static boolean containsId(int id) {
    // 避免为空
    return idMap != null && !idMap.isEmpty() && idMap.containsKey(id);
  }

  public static boolean containsId(String id) {
    try {
      // Non-numeric or out-of-range ids throw inside the try and are treated as unread.
      return containsId(Integer.valueOf(Integer.parseInt(id)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static int getIdValue(String id) {
    if (idMap == null || idMap.isEmpty()) {
      return 0;
    }
    try {
      // Parse failures are printed and read as 0, the same as an id with no record.
      Integer newsId = Integer.parseInt(id);
      Integer value = idMap.get(newsId);
      return value == null ? 0 : value.intValue();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  public static boolean containsId(long id) {
    // Narrowing wraps ids beyond int range; for example, 4294967297 checks id 1.
    return containsId((int) id);
  }

  public static void loadIds(Context context) {
    idMap = NewsTemplateStore.queryIds(context);
    if (idMap == null) {
      idMap = new ConcurrentHashMap<Integer, Integer>();
    }
    // Above 20000 ids, NewsTemplateStore.trimIds is called with 10000, but the map just loaded is
    // left unchanged.
    if (idMap.size() > 20000) {
      NewsTemplateStore.trimIds(context, 10000);
    }
  }

  public static void saveId(Context context, long newsId) {
    // Ids already in the map are skipped, so their stored counter is kept. With a null map, every
    // call writes counter 0.
    if (idMap == null || !idMap.containsKey((int) newsId)) {
      storeId(context, (int) newsId, 0);
    }
  }

  public static void saveId(Context context, String idStr) {
    try {
      Integer newsId = Integer.parseInt(idStr);
      if (idMap == null || !idMap.containsKey(newsId)) {
        storeId(context, newsId, 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void storeId(Context context, int newsId, int counter) {
    NewsTemplateStore.saveId(context, newsId, counter);
  }

  public static void storeId(Context context, String idStr, int counter) {
    try {
      // Parse errors are printed and nothing is stored.
      int id = Integer.valueOf(Integer.parseInt(idStr));
      storeId(context, id, counter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 文章是否已读（列表中已读的标题变灰） */
  public static boolean isRead(long id) {
    return containsId(id);
  }

  public static boolean isRead(String id) {
    return containsId(id);
  }

  public static boolean hasRead(String id) {
    return containsId(id);
  }

  /** 详情页是否留有阅读记录（离线时据此使用缓存） */
  public static boolean hasReadRecord(String id) {
    return containsId(id);
  }

  /** 打开文章时记为已读 */
  public static void markRead(Context context, long newsId) {
    saveId(context, newsId);
  }

  public static void markRead(Context context, String newsId) {
    saveId(context, newsId);
  }

  /** 阅读位置存在已读记录的计数里 */
  public static void saveScrollPosition(Context context, String newsId, int scroll) {
    // The scroll offset is saved as the record's counter, which getIdValue returns.
    storeId(context, newsId, scroll);
  }

  public static int getScrollPosition(String newsId) {
    return getIdValue(newsId);
  }

  /** 删除 id 小于 idBefore 的已读记录 */
  public static void clearRecordsBefore(Context context, long idBefore) {
    // Deletes directly through the content resolver, binding idBefore as a string argument to the
    // ID < ? clause.
    context.getContentResolver().delete(AppContentProvider.NewsIds.CONTENT_URI,
            AppContentProvider.NewsIds.COLUMNS.ID + " < ? ", new String[]{String.valueOf(idBefore)});
  }

  private static class NewsIdObserver extends ContentObserver {

    private NewsIdObserver() {
      super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
      super.onChange(selfChange);
      // Removing the pending task first means a burst of changes within 20 ms causes only one
      // reload.
      handler.removeCallbacks(reloader);
      handler.postDelayed(reloader, 20);
    }
  }

  private static class ReloadTask implements Runnable {

    @Override public void run() {
      // Replaces the whole map using the application context and, unlike loadIds, never trims. A
      // null query result leaves idMap null, which every lookup treats as empty.
      idMap = NewsTemplateStore.queryIds(AppCore.getApplication());
    }
  }
}
