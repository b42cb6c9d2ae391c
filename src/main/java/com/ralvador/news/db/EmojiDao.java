/*
 * Static reads and writes for emoji packages and their emojis, all through the ContentResolver on
 * AppContentProvider's URIs. The package retry column drives downloading: insertPackages writes 0,
 * the pending lookups take the first package of a type whose retry is not negative,
 * setPackageIncomplete counts failures up to a limit, and setPackageComplete marks the package
 * done. queryEmojiCategories joins both tables in memory and keeps only done packages. Query
 * helpers catch exceptions and return whatever they had read, never null.
 */
package com.ralvador.news.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvador.news.db.AppContentProvider.EmojiInfo;
import com.ralvador.news.db.AppContentProvider.EmojiPackageInfo;
import com.ralvador.news.model.EmojiCategoryModel;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.model.EmojiPackagesModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情包（emoji_package_info）和表情（emoji_info）的读写。
 * 表情包的 retry 列：-1 已下载完成，-2 放弃，其他是失败重试的次数（还要下载）。
 * type 0 是小表情包，1 是大表情包；id 为 -1000 的是内置默认表情包。
 */
public class EmojiDao {

    /**
     * Emoji rows with this pkg_id form the built-in set that queryDefaultEmojiCategories reads;
     * its category pkgId is the text "-1000".
     */
    public static final int DEFAULT_PACKAGE_ID = -1000;

    /**
     * Order matters because queryEmojis reads by index, pkg_id at 1 through scenario at 6; _id at
     * 0 is fetched but never copied into the model.
     */
    private static final String[] EMOJI_COLUMNS = {"_id", "pkg_id", "type", "filename", "uk_name", "cn_name", "scenario"};
    /**
     * readPackage reads indexes 0 to 7; retry at 8 is fetched here but not copied into the model.
     */
    private static final String[] PACKAGE_COLUMNS = {"_id", "name", "icon", "down_url", "version", "sort", "type", "scenario", "retry"};

    // ---------------- 表情 ----------------

    /** 写入表情，返回写入的条数。 */
    public static int insertEmojis(Context context, List<EmojiModel> emojis) {
        // Null or empty input returns 0 without touching the resolver.
        if (emojis == null || emojis.isEmpty()) return 0;
        ContentValues[] values = new ContentValues[emojis.size()];
        for (int i = 0; i < emojis.size(); i++) {
            EmojiModel emoji = emojis.get(i);
            ContentValues v = new ContentValues();
            v.put("pkg_id", emoji.pkgId);
            v.put("type", emoji.type);
            v.put("filename", emoji.filename);
            // Model and column names differ: alias goes to uk_name and name to cn_name, and
            // queryEmojis reads them back the same way.
            v.put("uk_name", emoji.alias);
            v.put("cn_name", emoji.name);
            v.put("scenario", emoji.scenario);
            // Composite key, e.g. package 12 with name "smile" gives "12_smile"; it is written
            // here but never read back in this class.
            v.put("pkg_id_cn_name", emoji.pkgId + "_" + emoji.name);
            values[i] = v;
        }
        // Returns the row count the provider reports for the batch.
        return context.getContentResolver().bulkInsert(EmojiInfo.CONTENT_URI, values);
    }

    public static List<EmojiModel> queryEmojis(Context context) {
        // Null selection means every emoji of every package.
        return queryEmojis(context, null, null);
    }

    public static List<EmojiModel> queryEmojisByPackage(Context context, int pkgId) {
        return queryEmojis(context, "pkg_id = ?", new String[]{String.valueOf(pkgId)});
    }

    /**
     * Shared reader for both public queries; on a query error it logs and returns the rows built
     * before the failure.
     */
    private static List<EmojiModel> queryEmojis(Context context, String selection, String[] args) {
        List<EmojiModel> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Sorted by pkg_id then _id, so one package's emojis are contiguous and in _id order.
            c = context.getContentResolver().query(EmojiInfo.CONTENT_URI, EMOJI_COLUMNS, selection, args, "pkg_id, _id");
            // The null check covers a resolver that returns no cursor, which yields an empty list.
            while (c != null && c.moveToNext()) {
                EmojiModel emoji = new EmojiModel();
                emoji.pkgId = c.getInt(1);
                emoji.type = c.getInt(2);
                emoji.filename = c.getString(3);
                emoji.alias = c.getString(4);
                emoji.name = c.getString(5);
                emoji.scenario = c.getString(6);
                list.add(emoji);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released on success and on error alike.
            if (c != null) c.close();
        }
        return list;
    }

    public static void deleteEmojis(Context context, int pkgId) {
        context.getContentResolver().delete(EmojiInfo.CONTENT_URI, "pkg_id = ?", new String[]{String.valueOf(pkgId)});
    }

    public static void deleteEmojis(Context context, String pkgId) {
        // String overload passes the id unconverted as the selection argument.
        context.getContentResolver().delete(EmojiInfo.CONTENT_URI, "pkg_id = ?", new String[]{pkgId});
    }

    /** 已下载完成的表情包（按包排序）里的表情，按包分组。 */
    public static List<EmojiCategoryModel> queryEmojiCategories(Context context) {
        // Keyed by package id in insertion order, so categories keep the packages' sort order from
        // queryPackages.
        Map<Integer, EmojiCategoryModel> categories = new LinkedHashMap<>();
        // Only packages whose retry equals the done state become categories; pending and abandoned
        // ones are skipped.
        for (EmojiPackagesModel pkg : queryPackages(context, "retry = ?",
                new String[]{String.valueOf(EmojiPackageInfo.RetryState.RETRY_STATE_DONE)})) {
            EmojiCategoryModel category = new EmojiCategoryModel();
            category.pkgId = String.valueOf(pkg.id);
            category.data = new ArrayList<>();
            categories.put(pkg.id, category);
        }
        for (EmojiModel emoji : queryEmojis(context)) {
            // The int pkgId autoboxes to Integer to match the map key; emojis whose package is not
            // done find no category and are dropped.
            EmojiCategoryModel category = categories.get(emoji.pkgId);
            if (category != null) category.data.add(emoji);
        }
        List<EmojiCategoryModel> result = new ArrayList<>();
        for (EmojiCategoryModel category : categories.values()) {
            // Done packages with no emoji rows are left out, so every returned category has at
            // least one emoji.
            if (!category.data.isEmpty()) result.add(category);
        }
        return result;
    }

    /** 内置默认表情包。 */
    public static List<EmojiCategoryModel> queryDefaultEmojiCategories(Context context) {
        List<EmojiCategoryModel> result = new ArrayList<>();
        // Reads emoji rows directly by pkg_id, so it needs no package row and ignores retry state.
        List<EmojiModel> emojis = queryEmojisByPackage(context, DEFAULT_PACKAGE_ID);
        // No default emojis gives an empty list, not null.
        if (!emojis.isEmpty()) {
            EmojiCategoryModel category = new EmojiCategoryModel();
            category.pkgId = String.valueOf(DEFAULT_PACKAGE_ID);
            category.data = emojis;
            result.add(category);
        }
        return result;
    }

    // ---------------- 表情包 ----------------

    private static EmojiPackagesModel readPackage(Cursor c) {
        // down_url goes into the pkg field; retry is not read, so callers cannot see download
        // state from the model.
        EmojiPackagesModel pkg = new EmojiPackagesModel();
        pkg.id = c.getInt(0);
        pkg.name = c.getString(1);
        pkg.icon = c.getString(2);
        pkg.pkg = c.getString(3);
        pkg.version = c.getString(4);
        pkg.sort = c.getString(5);
        pkg.type = c.getInt(6);
        pkg.scenario = c.getString(7);
        return pkg;
    }

    private static List<EmojiPackagesModel> queryPackages(Context context, String selection, String[] args) {
        List<EmojiPackagesModel> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Ordered by the sort column, so "first" in the pending and single-package lookups
            // means first in that order.
            c = context.getContentResolver().query(EmojiPackageInfo.CONTENT_URI, PACKAGE_COLUMNS, selection, args, "sort");
            while (c != null && c.moveToNext()) list.add(readPackage(c));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /** 全部表情包，按 sort 排序。 */
    public static List<EmojiPackagesModel> getPackages(Context context) {
        return queryPackages(context, null, null);
    }

    public static EmojiPackagesModel getPackage(Context context, int id) {
        List<EmojiPackagesModel> list = queryPackages(context, "_id = ?", new String[]{String.valueOf(id)});
        // Null when no row matches or the query failed.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 还要下载的第一个小表情包。 */
    public static EmojiPackagesModel getPendingSmallPackage(Context context) {
        return pending(context, EmojiPackageInfo.TYPE.TYPE_SMALL);
    }

    public static EmojiPackagesModel getPendingBigPackage(Context context) {
        return pending(context, EmojiPackageInfo.TYPE.TYPE_BIG);
    }

    private static EmojiPackagesModel pending(Context context, int type) {
        // retry >= 0 excludes the negative done and abandoned states; a package that failed twice,
        // retry 2, is still returned.
        List<EmojiPackagesModel> list = queryPackages(context, "type = ? AND retry >= 0", new String[]{String.valueOf(type)});
        return list.isEmpty() ? null : list.get(0);
    }

    /** 写入（或覆盖）表情包，新包待下载；返回写入的个数。 */
    public static int insertPackages(Context context, List<EmojiPackagesModel> packages) {
        // Null returns 0; an empty list also returns 0 through the loop.
        if (packages == null) return 0;
        int count = 0;
        ContentResolver resolver = context.getContentResolver();
        for (EmojiPackagesModel pkg : packages) {
            ContentValues v = new ContentValues();
            // The package's own id is written as _id rather than generated.
            v.put("_id", pkg.id);
            v.put("name", pkg.name);
            v.put("icon", pkg.icon);
            v.put("down_url", pkg.pkg);
            v.put("version", pkg.version);
            v.put("sort", pkg.sort);
            v.put("type", pkg.type);
            v.put("scenario", pkg.scenario);
            // Each written package starts at retry 0, which makes it eligible for the pending
            // lookups.
            v.put("retry", 0);
            // Counts only inserts that return a non-null Uri.
            if (resolver.insert(EmojiPackageInfo.CONTENT_URI, v) != null) count++;
        }
        return count;
    }

    public static void deletePackage(Context context, int id) {
        context.getContentResolver().delete(EmojiPackageInfo.CONTENT_URI, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Changes only sort, name and icon, through a separate URI, and leaves retry and download data
     * alone.
     */
    public static void updatePackage(Context context, int id, String sort, String name, String icon) {
        ContentValues v = new ContentValues();
        v.put("sort", sort);
        v.put("name", name);
        v.put("icon", icon);
        context.getContentResolver().update(EmojiPackageInfo.UPDATE_EMOJI_PACKAGE_SORT_URI, v, "_id = ?", new String[]{String.valueOf(id)});
    }

    /** 表情包已下载完成。 */
    public static void setPackageComplete(Context context, int id) {
        setRetry(context, id, EmojiPackageInfo.RetryState.RETRY_STATE_DONE);
    }

    /** 下载失败：重试次数加一，超过上限后放弃。 */
    public static void setPackageIncomplete(Context context, int id) {
        // Reads the stored count, raises it by one and writes it back; e.g. stored 1 becomes 2,
        // saved as 2 unless 2 has reached RETRY_LIMIT, in which case the abandoned state is saved.
        int retry = 0;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(EmojiPackageInfo.CONTENT_URI, new String[]{"retry"}, "_id = ?",
                    new String[]{String.valueOf(id)}, null);
            // Negative states clamp to 0, so a done or abandoned package restarts counting at 1; a
            // missing row or failed read also leaves 0.
            if (c != null && c.moveToFirst()) retry = Math.max(0, c.getInt(0));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        retry++;
        setRetry(context, id, retry >= EmojiPackageInfo.RetryState.RETRY_LIMIT ? EmojiPackageInfo.RetryState.RETRY_STATE_FAILED : retry);
    }

    private static void setRetry(Context context, int id, int retry) {
        ContentValues v = new ContentValues();
        v.put("retry", retry);
        // Updates by _id, so an id with no row changes nothing.
        context.getContentResolver().update(EmojiPackageInfo.UPDATE_EMOJI_PACKAGE_RETRY_URI, v, "_id = ?", new String[]{String.valueOf(id)});
    }
}
