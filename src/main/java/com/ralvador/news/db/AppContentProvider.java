/*
 * Exposes one SQLite file, opened through the nested DbHelper, as a ContentProvider under the
 * com.galvodor.news authority, alongside a few values that live in AppSharePreferences instead of
 * tables. Each entry point matches the incoming Uri against URI_MATCHER, and a switch then picks
 * the table, the SQL and the change notification for that code. Unmatched codes return null or 0
 * from query and bulkInsert but throw from insert, delete and update. Writes use replace, so a row
 * whose primary or unique key already exists is overwritten rather than rejected. The nested
 * interfaces hold each table's name, columns, DDL and the Uris callers use both for requests and
 * for observing changes.
 */
package com.ralvador.news.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.news.util.AppGlobals;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.migration.MigrateUtils;
import com.alvoro.core.Logger2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class AppContentProvider extends ContentProvider {

    /**
     * Shared by all instances. The EMOJI_INFO query and DbHelper.onUpgrade append failure messages
     * here, each ending in "|", and nothing in this class clears it, so it keeps growing for the
     * life of the process.
     */
    public static String errorLog = "";
    /**
     * Created in onCreate and used by every operation. Each call asks it for the readable or
     * writable database when it needs one instead of keeping a database reference in a field.
     */
    private DbHelper dbHelper;
    /**
     * Announced by delete for the delete_cache code, after rows have been removed from both the
     * banners and news tables, so that observers of cached lists can reload them.
     */
    public static final Uri DELETE_CACHE_URI = Uri.parse("content://com.galvodor.news/delete_cache");

    /**
     * Match codes returned by URI_MATCHER. Each switch below branches on them, so the values only
     * need to be distinct, and two patterns registered with the same code are handled identically
     * by every method.
     */
    private static final int URI_NEWS = 1;
    private static final int URI_NEWS_LOAD_MORE = 2;
    private static final int URI_NEWS_PREV_TOP = 3;
    private static final int URI_NEWS_NEXT_TOP = 4;
    private static final int URI_NEWS_TOP = 5;
    private static final int URI_NEWS_COUNT = 6;
    private static final int URI_NEWS_DELETE = 7;
    private static final int URI_TOP_DIRTY = 8;
    private static final int URI_BANNERS = 256;
    private static final int URI_BANNERS_COUNT = 257;
    private static final int URI_BANNERS_DELETE = 258;
    private static final int URI_TABS = 512;
    private static final int URI_TABS_COUNT = 513;
    private static final int URI_RANKINGS = 768;
    private static final int URI_RANKINGS_ITEM = 769;
    private static final int URI_DELTET_CACHE = 1024;
    private static final int URI_URLS = 1280;
    private static final int URI_NEWSIDS = 1536;
    private static final int URI_USER = 1792;
    private static final int URI_USER_UPDATE_FOLLOW = 1793;
    private static final int URI_TOKNE = 2048;
    private static final int URI_REGION = 2304;
    private static final int URI_LANGUGAGE_CHOICE = 2305;
    private static final int URI_RELATIONSHIP = 2306;
    private static final int URI_MATCH_FAVOURITE = 2307;
    private static final int URI_COTERIE_LIST = 2309;
    private static final int URI_HOSTPOSTS = 2310;
    private static final int URI_HOSTPOSTS_COUNT = 2311;
    private static final int URI_THREADLIST = 2312;
    private static final int URI_THREADLIST_COUNT = 2313;
    private static final int URI_SEARCH_HISTORY = 4096;
    private static final int URI_EMOJIS = 4097;
    private static final int URI_SHOPPING_CAR = 4098;
    private static final int URI_MALL_ADDRESS = 4099;
    private static final int URI_SHOPPING_CAR_COUNT = 4100;
    private static final int URI_SHOPPING_CAR_IFONE_COUNT = 4101;
    private static final int URI_BIG_EMOJIS = 4102;
    private static final int URI_EMOJIS_COUNT = 4103;
    private static final int URI_EMOJI_PACKAGE_INFO = 8193;
    private static final int URI_EMOJI_PACKAGE_INFO_RETRY = 8194;
    private static final int URI_EMOJI_INFO = 8195;
    private static final int URI_EMOJI_PACKAGE_INFO_SORT = 8196;
    private static final int URI_MATCH_TABS = 8197;
    private static final int NEWS_TEMPLATE = 12289;
    private static final int FEED_TEMPLATE = 12290;

    /**
     * NO_MATCH makes match() return -1 for any path not registered below, and -1 lands in the
     * default branch of each switch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // In these patterns "#" matches one numeric path segment while literal segments match
        // exactly. So news/count/3 reaches URI_NEWS_COUNT, news/3 reaches URI_NEWS_LOAD_MORE, and
        // news/delete or news/top_dirty, not being numeric, never match news/#.
        URI_MATCHER.addURI("com.galvodor.news", "news", URI_NEWS);
        URI_MATCHER.addURI("com.galvodor.news", "news/#", URI_NEWS_LOAD_MORE);
        URI_MATCHER.addURI("com.galvodor.news", "news/count/#", URI_NEWS_COUNT);
        URI_MATCHER.addURI("com.galvodor.news", "news/delete", URI_NEWS_DELETE);
        URI_MATCHER.addURI("com.galvodor.news", "news_prev_top/#", URI_NEWS_PREV_TOP);
        URI_MATCHER.addURI("com.galvodor.news", "news_next_top/#", URI_NEWS_NEXT_TOP);
        // news_top/# is registered under the URI_NEWS_NEXT_TOP code, so a news_top request takes
        // the same query branch as news_prev_top and news_next_top.
        URI_MATCHER.addURI("com.galvodor.news", "news_top/#", URI_NEWS_NEXT_TOP);
        URI_MATCHER.addURI("com.galvodor.news", "news/top_dirty", URI_TOP_DIRTY);
        // Both banners/# and plain banners share one code. Insert and bulkInsert accept either
        // form, while the query branch reads the banner type from the numeric last segment.
        URI_MATCHER.addURI("com.galvodor.news", "banners/#", URI_BANNERS);
        URI_MATCHER.addURI("com.galvodor.news", "banners", URI_BANNERS);
        URI_MATCHER.addURI("com.galvodor.news", "banners/delete", URI_BANNERS_DELETE);
        URI_MATCHER.addURI("com.galvodor.news", "banners/count", URI_BANNERS_COUNT);
        URI_MATCHER.addURI("com.galvodor.news", "tabs/count", URI_TABS_COUNT);
        URI_MATCHER.addURI("com.galvodor.news", "tabs", URI_TABS);
        URI_MATCHER.addURI("com.galvodor.news", "rankings", URI_RANKINGS);
        URI_MATCHER.addURI("com.galvodor.news", "rankings/#", URI_RANKINGS_ITEM);
        URI_MATCHER.addURI("com.galvodor.news", "delete_cache", URI_DELTET_CACHE);
        URI_MATCHER.addURI("com.galvodor.news", "urls", URI_URLS);
        URI_MATCHER.addURI("com.galvodor.news", "newsids", URI_NEWSIDS);
        // newsids with or without a numeric suffix share one code; delete reads the suffix as the
        // number of newest ids to skip before choosing what to trim.
        URI_MATCHER.addURI("com.galvodor.news", "newsids/#", URI_NEWSIDS);
        URI_MATCHER.addURI("com.galvodor.news", "user", URI_USER);
        URI_MATCHER.addURI("com.galvodor.news", "user/update/follow", URI_USER_UPDATE_FOLLOW);
        URI_MATCHER.addURI("com.galvodor.news", "user/#", URI_USER);
        URI_MATCHER.addURI("com.galvodor.news", "token", URI_TOKNE);
        URI_MATCHER.addURI("com.galvodor.news", "region", URI_REGION);
        URI_MATCHER.addURI("com.galvodor.news", "language", URI_LANGUGAGE_CHOICE);
        URI_MATCHER.addURI("com.galvodor.news", "relationship", URI_RELATIONSHIP);
        URI_MATCHER.addURI("com.galvodor.news", "match_favourite", URI_MATCH_FAVOURITE);
        // match_favourite with or without an id share a code; delete reads the id only to build
        // the notification Uri, never to choose rows.
        URI_MATCHER.addURI("com.galvodor.news", "match_favourite/#", URI_MATCH_FAVOURITE);
        URI_MATCHER.addURI("com.galvodor.news", "coterie_list", URI_COTERIE_LIST);
        URI_MATCHER.addURI("com.galvodor.news", "hotposts", URI_HOSTPOSTS);
        URI_MATCHER.addURI("com.galvodor.news", "hotposts/count", URI_HOSTPOSTS_COUNT);
        URI_MATCHER.addURI("com.galvodor.news", "threadlist", URI_THREADLIST);
        URI_MATCHER.addURI("com.galvodor.news", "threadlist/count", URI_THREADLIST_COUNT);
        URI_MATCHER.addURI("com.galvodor.news", "search_history", URI_SEARCH_HISTORY);
        URI_MATCHER.addURI("com.galvodor.news", "emojis", URI_EMOJIS);
        URI_MATCHER.addURI("com.galvodor.news", "emojis/count", URI_EMOJIS_COUNT);
        URI_MATCHER.addURI("com.galvodor.news", "emojis_for_chat_room", URI_BIG_EMOJIS);
        URI_MATCHER.addURI("com.galvodor.news", "emoji_package_info/update/sort", URI_EMOJI_PACKAGE_INFO_SORT);
        URI_MATCHER.addURI("com.galvodor.news", "emoji_package_info/update/retry", URI_EMOJI_PACKAGE_INFO_RETRY);
        URI_MATCHER.addURI("com.galvodor.news", "shopping_car", URI_SHOPPING_CAR);
        URI_MATCHER.addURI("com.galvodor.news", "shopping_car/count", URI_SHOPPING_CAR_COUNT);
        URI_MATCHER.addURI("com.galvodor.news", "shopping_car/itemcode", URI_SHOPPING_CAR_IFONE_COUNT);
        URI_MATCHER.addURI("com.galvodor.news", "mall_address", URI_MALL_ADDRESS);
        URI_MATCHER.addURI("com.galvodor.news", "emoji_package_info", URI_EMOJI_PACKAGE_INFO);
        URI_MATCHER.addURI("com.galvodor.news", "emoji_info", URI_EMOJI_INFO);
        URI_MATCHER.addURI("com.galvodor.news", "match_tabs", URI_MATCH_TABS);
        URI_MATCHER.addURI("com.galvodor.news", "news_template", NEWS_TEMPLATE);
        URI_MATCHER.addURI("com.galvodor.news", "feed_template", FEED_TEMPLATE);
    }

    /**
     * Writes a batch and returns how many replace calls produced a positive row id. Each table
     * case opens a write transaction and marks it successful only after all rows were tried, so
     * endTransaction in the finally block either commits the whole batch or, when a row throws or
     * the array is null or empty, rolls back anything done in it. Some cases clear the table or a
     * type slice first, making the batch a full replacement; the others merge by primary key.
     * Unmatched Uris write nothing and return 0.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int result = 0;
        switch (URI_MATCHER.match(uri)) {
            case URI_NEWS: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                // Type of the whole batch, read from the first row only. It becomes the id
                // appended to the bulk-insert notification Uri, so a batch whose first row has
                // type 2 notifies news/bulk/2, and a missing type column notifies news/bulk/0.
                int type = 0;
                try {
                    if (values != null && values.length >= 1) {
                        // getAsInteger yields null when the stored value cannot be read as an
                        // integer, and unboxing that null into the int throws. The exception skips
                        // setTransactionSuccessful, so finally ends the empty transaction, logs,
                        // notifies and lets the exception propagate.
                        if (values[0].containsKey(News.COLUMNS.TYPE)) {
                            type = values[0].getAsInteger(News.COLUMNS.TYPE);
                        }
                        for (ContentValues value : values) {
                            // The instanceof test is true for any non-null database, so writes go
                            // through the NBSSQLiteInstrumentation wrapper and the plain call is
                            // the fallback branch. replace removes any existing row with the same
                            // (_id, type) key before inserting, so re-fetched news overwrite their
                            // old copies of that type.
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, News.TABLE_NAME, null, value) : database.replace(News
                                    .TABLE_NAME, null, value);
                            // Only positive row ids are counted, so a row that replace reports as
                            // failed lowers the returned total without aborting the rest of the
                            // batch.
                            if (rowId > 0) {
                                ContentUris.withAppendedId(News.CONTENT_URI, rowId);
                                result++;
                            }
                        }
                        // Reached only after every row was attempted. Without it endTransaction
                        // would roll back every row written in this batch.
                        database.setTransactionSuccessful();
                    }
                } finally {
                    // Runs on success, on empty input and after an exception alike, so observers
                    // of news/bulk/<type> are told even when nothing was committed.
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert NEWS:type=" + type + " count=" + result);
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(News.CONTENT_BULK_INSERT_URI, type), null);
                }
                break;
            }
            // Unlike URI_NEWS, this batch first deletes every news row of every type and then
            // inserts the new rows, all in one transaction. If any step throws, the deletion is
            // rolled back with the inserts and the old rows survive. The notification still uses
            // only the first row's type.
            case URI_TOP_DIRTY: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                int type = 0;
                try {
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey(News.COLUMNS.TYPE)) {
                            type = values[0].getAsInteger(News.COLUMNS.TYPE);
                        }

                        if(database instanceof SQLiteDatabase){
                            NBSSQLiteInstrumentation.delete((SQLiteDatabase) database, News.TABLE_NAME, (String) null, (String[]) null);
                        }else {
                            database.delete(News.TABLE_NAME, null, null);
                        }

                        for (ContentValues value : values) {
                            long rowId = 0;
                            rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, News.TABLE_NAME, null, value) : database.replace(News.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        // Marks both the table wipe and the inserts as one unit; a batch that
                        // never gets here leaves the previous news rows in place.
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert NEWS_TOP_DIRTY:type=" + type + " count=" + result);
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(News.CONTENT_BULK_INSERT_URI, type), null);
                }
                break;
            }
            // Banners are replaced one type at a time: only rows whose type equals the first row's
            // type are removed before the batch is inserted. For a first row with type 3 the
            // delete runs with "type = 3", leaving banners of other types untouched, and a missing
            // type column selects type 0.
            case URI_BANNERS: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                int type = 0;
                try {
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey(Banners.COLUMNS.TYPE)) {
                            type = values[0].getAsInteger(Banners.COLUMNS.TYPE);
                        }

                        String selection = Banners.COLUMNS.TYPE + " = " + type;
                        if(database instanceof SQLiteDatabase){
                            NBSSQLiteInstrumentation.delete((SQLiteDatabase) database, Banners.TABLE_NAME, selection, (String[]) null);
                        }else {
                            database.delete(Banners.TABLE_NAME, selection, null);
                        }

                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, Banners.TABLE_NAME, null, value) : database.replace(Banners.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert BANNERS: type=" + type + " count=" + result);
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(Banners.CONTENT_BULK_INSERT_URI, type), null);
                }

                break;
            }
            // Tabs, and rankings in the next case, are cached as complete lists. The table is
            // emptied and refilled inside the transaction, and observers of the base Uri are
            // notified from the finally block whether or not the batch was committed.
            case URI_TABS: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {

                        if(database instanceof SQLiteDatabase){
                            NBSSQLiteInstrumentation.delete((SQLiteDatabase) database, Tabs.TABLE_NAME, (String) null, (String[]) null);
                        }else {
                            database.delete(Tabs.TABLE_NAME, null, null);
                        }
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, Tabs.TABLE_NAME, null, value) : database.replace(Tabs.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert TABS: count=" + result);
                    getContext().getContentResolver().notifyChange(Tabs.CONTENT_URI, null);
                }

                break;
            }
            // Same clear-and-refill pattern as tabs, applied to the rankings table and its base
            // Uri.
            case URI_RANKINGS: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {

                        if(database instanceof SQLiteDatabase){
                            NBSSQLiteInstrumentation.delete((SQLiteDatabase) database, Rankings.TABLE_NAME, (String) null, (String[]) null);
                        }else {
                            database.delete(Rankings.TABLE_NAME, null, null);
                        }
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, Rankings.TABLE_NAME, null, value) : database.replace(Rankings.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert Rankings: count=" + result);
                    getContext().getContentResolver().notifyChange(Rankings.CONTENT_URI, null);
                }

                break;
            }
            // Ids merge into the table by primary key without clearing it. The notification is
            // sent right after setTransactionSuccessful, so a null, empty or failing batch
            // announces nothing.
            case URI_NEWSIDS: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, NewsIds.TABLE_NAME, null, value) : database.replace(NewsIds.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(NewsIds.CONTENT_URI, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert CoterieList: count=" + result);
                }

                break;
            }
            // Coterie rows merge by their (_id, groups_id) key. As with newsids, only a non-empty
            // batch that reached setTransactionSuccessful notifies coterie_list observers.
            case URI_COTERIE_LIST: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, CoterieList.TABLE_NAME, null, value) : database.replace(CoterieList.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(CoterieList.CONTENT_URI, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert CoterieList: count=" + result);
                }

                break;
            }

            // Hot posts merge by _id. This case catches any exception, so the finally block rolls
            // the batch back and the method returns 0; a failed batch and an empty one therefore
            // both return 0.
            case URI_HOSTPOSTS: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, HotPosts.TABLE_NAME, null, value) : database.replace(HotPosts.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(HotPosts.CONTENT_URI, null);
                        // Returning from inside try still runs the finally block, so the
                        // transaction is ended, and committed, before the count leaves the method.
                        return result;
                    }
                } catch (Exception exc) {
                    ThrowableExtension.printStackTrace(exc);
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert HostPosts: count=" + result);
                }

                return 0;
            }

            // Thread rows merge by _id. The group id of the first row that carries one is appended
            // to the notification Uri so that observers can watch a single group's thread list.
            case URI_THREADLIST: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                // -10000 marks "no group seen yet"; if no row carries group_id, the notification
                // goes to threadlist/-10000.
                int group_id = -10000;
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            // The sentinel test lets only the first row with a group_id decide the
                            // Uri. Later rows from another group are still written but do not
                            // change the notification.
                            if (group_id == -10000 && (value != null && value.containsKey(ThreadList.COLUMNS.GROUP_ID))) {
                                group_id = value.getAsInteger(ThreadList.COLUMNS.GROUP_ID);
                            }
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, ThreadList.TABLE_NAME, null, value) : database.replace(ThreadList.TABLE_NAME, null, value);
                            if (rowId > 0) {
                                result++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(ThreadList.CONTENT_URI, group_id), null);
                        return result;
                    }
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert threadlist: count=" + result);
                }

                return 0;
            }
            // Regions are cleared and refilled like tabs. An empty or null batch leaves the switch
            // through break from inside try; the finally block still ends the unsuccessful
            // transaction and notifies region observers, and 0 is returned.
            case URI_REGION:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    if (values == null || values.length < 1) {
                        break;
                    }

                    if(db instanceof SQLiteDatabase){
                        NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, Region.TABLE_NAME, (String) null, (String[]) null);
                    }else {
                        db.delete(Region.TABLE_NAME, null, null);
                    }

                    for (ContentValues value : values) {
                        long rowId = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, Region.TABLE_NAME, null, value) : db.replace(Region.TABLE_NAME, null, value);
                        if (rowId > 0) {
                            result++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert Region: count=" + result);
                    getContext().getContentResolver().notifyChange(Region.CONTENT_URI, null);
                }
                break;
            // Relationship rows merge by _id without clearing the table, and observers are told
            // only after a non-empty batch.
            case URI_RELATIONSHIP:
                SQLiteDatabase database1 = dbHelper.getWritableDatabase();
                database1.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = database1 instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database1, Relationship.TABLE_NAME, null, value) : database1.replace(Relationship.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database1.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(Relationship.CONTENT_URI, null);
                    }
                } finally {
                    database1.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert Relationship: count=" + result);
                }

                break;
            // Favourites merge by _id. Observers hear of the batch through CONTENT_INSERT_URI
            // without an id, whereas a single insert appends the new row id to that Uri.
            case URI_MATCH_FAVOURITE: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, MatchFavourite.TABLE_NAME, null, value) : database.replace(MatchFavourite.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(MatchFavourite.CONTENT_INSERT_URI, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert Relationship: count=" + result);
                }

                break;
            }
            // Emoji rows replace on their (pkg_version, filename) key, so importing the same
            // package version twice overwrites instead of duplicating. Exceptions are caught, the
            // batch rolls back and 0 is returned.
            case URI_EMOJIS: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, Emojis.TABLE_NAME, null, value) : database.replace(Emojis.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(Emojis.CONTENT_URI, null);
                        return result;
                    }
                } catch (Exception exc) {
                    ThrowableExtension.printStackTrace(exc);
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert Emojis: count=" + result);
                }

                return 0;
            }
            // Same flow as the emojis case, writing the chat room table, which uses the same
            // (pkg_version, filename) key.
            case URI_BIG_EMOJIS: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, BigEmojis.TABLE_NAME, null, value) : database.replace(BigEmojis.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(BigEmojis.CONTENT_URI, null);
                        return result;
                    }
                } catch (Exception exc) {
                    ThrowableExtension.printStackTrace(exc);
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert Emojis: count=" + result);
                }

                return 0;
            }
            // Cart rows replace by item_code, so writing an item that is already in the cart
            // overwrites its stored row, item_count included, instead of adding to the count.
            case URI_SHOPPING_CAR: {
                SQLiteDatabase shoppingCarDb = dbHelper.getWritableDatabase();
                shoppingCarDb.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = shoppingCarDb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) shoppingCarDb, ShoppingCar.TABLE_NAME, null, value) : shoppingCarDb.replace(ShoppingCar.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        shoppingCarDb.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(ShoppingCar.CONTENT_URI, null);
                        return result;
                    }
                } catch (Exception exc) {
                    ThrowableExtension.printStackTrace(exc);
                } finally {
                    shoppingCarDb.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert shopping car: count=" + result);
                }
                return 0;
            }
            // Addresses replace by id; exception handling and the 0 result on failure match the
            // cart case.
            case URI_MALL_ADDRESS: {
                SQLiteDatabase mallAddressDb = dbHelper.getWritableDatabase();
                mallAddressDb.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = mallAddressDb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) mallAddressDb, MallAddress.TABLE_NAME, null, value) : mallAddressDb.replace(MallAddress.TABLE_NAME, null, value);
                            if (rowId > 0)
                                result++;
                        }
                        mallAddressDb.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(MallAddress.CONTENT_URI, null);
                        return result;
                    }
                } catch (Exception exc) {
                    ThrowableExtension.printStackTrace(exc);
                }
                finally {
                    mallAddressDb.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert mall_address: count=" + result);
                }
                return 0;
            }

            // Null or empty input breaks out of the switch from inside try, after the finally
            // block ends the transaction. Otherwise package rows merge by _id and CONTENT_URI is
            // announced after setTransactionSuccessful.
            case URI_EMOJI_PACKAGE_INFO: {
                SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                db2.beginTransaction();
                try {
                    if (values == null || values.length < 1) {
                        break;
                    }
                    for (ContentValues value : values) {
                        long rowId = db2 instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) db2, EmojiPackageInfo.TABLE_NAME, null, value) : db2.replace(EmojiPackageInfo.TABLE_NAME, null, value);
                        if (rowId > 0) {
                            result++;
                        }
                    }
                    db2.setTransactionSuccessful();
                    getContext().getContentResolver().notifyChange(EmojiPackageInfo.CONTENT_URI, null);
                } finally {
                    db2.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert emoji package info: count=" + result);
                }
            }
            break;

            // Emoji info rows replace by _id, and because pkg_id_cn_name is UNIQUE, an existing
            // row that clashes on that column is removed by replace as well.
            case URI_EMOJI_INFO: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        // The first row's type selects which Uri to announce: 0 notifies
                        // CONTENT_SMALL_URI and any other value CONTENT_BIG_URI. Nothing is
                        // announced when no row got a positive id.
                        int type = values[0].containsKey(EmojiInfo.COLUMNS.TYPE) ? values[0].getAsInteger(EmojiInfo.COLUMNS.TYPE) : 0;
                        for (ContentValues value : values) {
                            long rowId = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) database, EmojiInfo.TABLE_NAME, null, value) : database.replace(EmojiInfo.TABLE_NAME, null, value);
                            if (rowId > 0) {
                                result++;
                            }
                        }
                        database.setTransactionSuccessful();
                        if (result > 0) {
                            ContentResolver resolver = getContext().getContentResolver();
                            if (type == 0) {
                                resolver.notifyChange(EmojiInfo.CONTENT_SMALL_URI, null);
                            } else {
                                resolver.notifyChange(EmojiInfo.CONTENT_BIG_URI, null);
                            }

                        }
                    }
                } finally {
                    database.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert emoji info: count=" + result);
                }

                break;
            }
            // Match tabs are cleared and refilled. As with regions, an empty batch breaks out of
            // the switch and finally still notifies observers.
            case URI_MATCH_TABS:
                SQLiteDatabase matchTabsDb = dbHelper.getWritableDatabase();
                matchTabsDb.beginTransaction();
                try {
                    if (values == null || values.length < 1) {
                        break;
                    }

                    if(matchTabsDb instanceof SQLiteDatabase){
                        NBSSQLiteInstrumentation.delete((SQLiteDatabase) matchTabsDb, MatchTabs.TABLE_NAME, (String) null, (String[]) null);
                    }else {
                        matchTabsDb.delete(MatchTabs.TABLE_NAME, null, null);
                    }

                    for (ContentValues value : values) {
                        long rowId = matchTabsDb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) matchTabsDb, MatchTabs.TABLE_NAME, null, value) : matchTabsDb.replace(MatchTabs.TABLE_NAME, null, value);
                        if (rowId > 0) {
                            result++;
                        }
                    }
                    matchTabsDb.setTransactionSuccessful();
                } finally {
                    matchTabsDb.endTransaction();
                    Logger2.debug("AppContentProvider", "bulkInsert MatchTabs: count=" + result);
                    getContext().getContentResolver().notifyChange(MatchTabs.CONTENT_URI, null);
                }
                break;
            // News and feed template rows merge by _id and notify their table's Uri only after a
            // non-empty batch has been marked successful.
            case NEWS_TEMPLATE:
                SQLiteDatabase shareTemplateDatabase = dbHelper.getWritableDatabase();
                shareTemplateDatabase.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = shareTemplateDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) shareTemplateDatabase, NewsTemplate.TABLE_NAME, null, value) : shareTemplateDatabase.replace(NewsTemplate.TABLE_NAME, null, value);
                            if (rowId > 0) {
                                result++;
                            }
                        }

                        shareTemplateDatabase.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(NewsTemplate.CONTENT_URI, null);
                    }
                } finally {
                    shareTemplateDatabase.endTransaction();

                    Logger2.debug("AppContentProvider", "bulkInsert CoterieList: count=" + result);
                }
                break;
            case FEED_TEMPLATE:
                SQLiteDatabase feedTemplateDatabase = dbHelper.getWritableDatabase();
                feedTemplateDatabase.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value : values) {
                            long rowId = feedTemplateDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) feedTemplateDatabase, FeedTemplate.TABLE_NAME, null, value) : feedTemplateDatabase.replace(FeedTemplate.TABLE_NAME, null, value);
                            if (rowId > 0) {
                                result++;
                            }
                        }

                        feedTemplateDatabase.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(FeedTemplate.CONTENT_URI, null);
                    }
                } finally {
                    feedTemplateDatabase.endTransaction();

                    Logger2.debug("AppContentProvider", "bulkInsert CoterieList: count=" + result);
                }
                break;
            default:
                break;
        }
        // Cases that break out of the switch arrive here with the number of rows written, which
        // stays 0 for unmatched Uris.
        return result;
    }

    /**
     * Only builds the helper. SQLiteOpenHelper opens or creates the file lazily on the first
     * getReadableDatabase or getWritableDatabase call, so DbHelper.onCreate runs during the first
     * query or write, not here.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(this.getContext());
        return true;
    }

    /**
     * Throws for every Uri, including those URI_MATCHER knows, so this provider reports no MIME
     * types.
     */
    @Override
    public String getType(Uri uri) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * Returns a cursor for the matched code, or null for unmatched codes. Most branches pass the
     * caller's projection, selection and arguments to SQLiteDatabase.query; count branches run raw
     * SQL returning one row with one column; urls, token and language build a MatrixCursor from
     * globals or preferences without reading any table. Some branches replace the caller's
     * selection or sort order, as noted at each case.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Opened before the switch, so even the MatrixCursor-only branches cause the database file
        // to be opened.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        switch (URI_MATCHER.match(uri)) {
            // TextUtils.isEmpty treats both null and "" as missing, so either falls back to "max
            // DESC,timestamp ASC".
            case URI_NEWS:
                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = News.DEFAULT_SORT_ORDER;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, News.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(News.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // The numeric last segment is the news type: news/count/2 runs "select count(*)from
            // news where type = 2" and yields one row whose column 0 is the count.
            case URI_NEWS_COUNT: {
                long type = ContentUris.parseId(uri);
                String countquery = "select count(*)from news where type = " + type;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, countquery, null) : db.rawQuery(countquery, null);
                break;
            }

            // All three top codes share this branch. The numeric suffix is appended to the default
            // sort as an offset, so news_prev_top/10 builds "max DESC,timestamp ASC offset 10";
            // the caller's sortOrder is discarded.
            case URI_NEWS_PREV_TOP:
                // same as URI_NEWS_TOP
            case URI_NEWS_NEXT_TOP:
                // same as URI_NEWS_TOP
            case URI_NEWS_TOP: {
                long min = ContentUris.parseId(uri);
                sortOrder = News.DEFAULT_SORT_ORDER + " offset " + min;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, News.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(News.TABLE_NAME,
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            }
            // news/<n> pages from the top of the list: n is the row limit, with 0 or less meaning
            // 20, and the offset is always 0. news/50 with no sortOrder orders by "max
            // DESC,timestamp ASC limit 50 offset 0 ". Only a null sortOrder, not an empty string,
            // gets the default; a caller's order keeps its text and gets the limit appended.
            case URI_NEWS_LOAD_MORE: {
                long limit = ContentUris.parseId(uri);
                if (limit <= 0)
                    limit = 20;
                if (sortOrder == null)
                    sortOrder = News.DEFAULT_SORT_ORDER;
                sortOrder += " limit " + limit + " offset 0 ";
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, News.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(News.TABLE_NAME,
                        projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            }
            // The caller's selection is replaced by the type from the path, so banners/3 returns
            // at most 5 rows with type = 3, ordered by Banners.DEFAULT_SORT_ORDER, which Banners
            // inherits from News.
            case URI_BANNERS: {
                long type = ContentUris.parseId(uri);
                String sel = Banners.COLUMNS.TYPE + " = " + type;
                if (sortOrder == null)
                    sortOrder = Banners.DEFAULT_SORT_ORDER;
                String limit = "" + 5;
                sortOrder += " limit " + limit + " offset " + 0 + " ";
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, Banners.TABLE_NAME, projection, sel, selectionArgs, null, null, sortOrder) : db.query(Banners.TABLE_NAME, projection, sel, selectionArgs, null, null, sortOrder);
                break;
            }
            // Counts every banner regardless of type.
            case URI_BANNERS_COUNT: {
                String countquery = "select count(*)from banners";
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, countquery, null) : db.rawQuery(countquery, null);
                break;
            }
            // Tabs default to ascending ind when sortOrder is null.
            case URI_TABS:
                if (sortOrder == null)
                    sortOrder = Tabs.DEFAULT_SORT_ORDER;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, Tabs.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(Tabs.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case URI_TABS_COUNT: {
                String countquery = "select count(*)from tabs";
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, countquery, null) : db.rawQuery(countquery, null);
                break;
            }

            case URI_RANKINGS:
                if (TextUtils.isEmpty(sortOrder))
                    sortOrder = Rankings.DEFAULT_SORT_ORDER;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, Rankings.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(Rankings.TABLE_NAME, projection, selection, selectionArgs, null, null,
                        sortOrder);
                break;
            // Not backed by a table: one row whose normal and webview columns both carry
            // AppGlobals.ApiUrls.bkbApiHost, read at the moment of the call.
            case URI_URLS: {
                String[] urls_cols = {Urls.COLUMNS.URL_NORMAL, Urls.COLUMNS.URL_WEBVIEW};
                MatrixCursor ret = new MatrixCursor(urls_cols);
                ret.addRow(new Object[]{AppGlobals.ApiUrls.bkbApiHost, AppGlobals.ApiUrls.bkbApiHost});
                cursor = ret;
                break;
            }
            case URI_NEWSIDS:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, NewsIds.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(NewsIds.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case URI_USER:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, User.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(User.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // The token lives in preferences, not SQLite. A null or empty token returns null
            // rather than an empty cursor, so callers must check for null before reading a row.
            case URI_TOKNE:
                String token = AppSharePreferences.getToken(getContext());
                if (TextUtils.isEmpty(token)) {
                    return null;
                }
                String[] token_cols = {Token.COLUMNS.TOKEN};
                MatrixCursor ret = new MatrixCursor(token_cols);
                ret.addRow(new Object[]{token});
                cursor = ret;
                break;
            case URI_REGION:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, Region.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(Region.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // Reports the stored language choice as a one-row, one-column cursor holding the int
            // from preferences.
            case URI_LANGUGAGE_CHOICE:
                int choice = AppSharePreferences.getLanguageChoice(getContext());
                String[] cols = {Language.COLUMNS.LANGUAGE};
                MatrixCursor mc = new MatrixCursor(cols);
                mc.addRow(new Object[]{choice});
                cursor = mc;
                break;
            case URI_RELATIONSHIP:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, Relationship.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(Relationship.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case URI_MATCH_FAVOURITE:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, MatchFavourite.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(MatchFavourite.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case URI_COTERIE_LIST:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, CoterieList.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(CoterieList.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case URI_HOSTPOSTS:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, HotPosts.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(HotPosts.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // Counts all cached hot posts; the caller's selection is not applied.
            case URI_HOSTPOSTS_COUNT: {
                String countquery = "select count(*) from hotposts";
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, countquery, null) : db.rawQuery(countquery, null);
                break;
            }
            case URI_THREADLIST:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, ThreadList.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(ThreadList.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // Unlike the other count branches this one honours the caller's filter: selection
            // "group_id = ?" with args {"7"} runs "select count(*) from threadlist where group_id
            // = ?" bound to 7.
            case URI_THREADLIST_COUNT: {
                String selection_extra = TextUtils.isEmpty(selection) ? "" : " where " + selection;
                String countquery = "select count(*) from threadlist" + selection_extra;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, countquery, selectionArgs) : db.rawQuery(countquery, selectionArgs);
            }
            break;
            // Built as raw SQL so the caller's selection and order can be spliced in: selection
            // "type = ?" and sortOrder "time DESC" give "select * from search_history where type =
            // ? order by time DESC". The projection is ignored and every column is returned.
            case URI_SEARCH_HISTORY: {
                String tableName = SearchHistory.TABLE_NAME;
                String searchWhere;
                if (TextUtils.isEmpty(selection))
                    searchWhere = " ";
                else
                    searchWhere = " where " + selection;
                String searchOrderBy;
                if (TextUtils.isEmpty(sortOrder))
                    searchOrderBy = " ";
                else
                    searchOrderBy = " order by " + sortOrder;
                String query = "select * from " +
                        tableName + searchWhere + searchOrderBy;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, selectionArgs) : db.rawQuery(query, selectionArgs);
            }
            break;

            // Same raw query as search history, except sortOrder is appended verbatim with no
            // "order by" prefix. Callers of this and the next three branches must therefore supply
            // the keyword and a leading space themselves, e.g. " order by emoji_index ASC", or it
            // would run into the where clause.
            case URI_EMOJIS: {
                String tableName = Emojis.TABLE_NAME;
                String searchWhere;
                if (TextUtils.isEmpty(selection))
                    searchWhere = " ";
                else
                    searchWhere = " where " + selection;
                String searchOrderBy;
                if (TextUtils.isEmpty(sortOrder))
                    searchOrderBy = " ";
                else
                    searchOrderBy = sortOrder;
                String query = "select * from " +
                        tableName + searchWhere + searchOrderBy;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, selectionArgs) : db.rawQuery(query, selectionArgs);
            }
            break;
            case URI_BIG_EMOJIS: {
                String tableName = BigEmojis.TABLE_NAME;
                String searchWhere;
                if (TextUtils.isEmpty(selection))
                    searchWhere = " ";
                else
                    searchWhere = " where " + selection;
                String searchOrderBy;
                if (TextUtils.isEmpty(sortOrder))
                    searchOrderBy = " ";
                else
                    searchOrderBy = sortOrder;
                String query = "select * from " +
                        tableName + searchWhere + searchOrderBy;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, selectionArgs) : db.rawQuery(query, selectionArgs);
            }
            break;

            case URI_SHOPPING_CAR: {
                String tableName = ShoppingCar.TABLE_NAME;
                String searchWhere;
                if (TextUtils.isEmpty(selection))
                    searchWhere = " ";
                else
                    searchWhere = " where " + selection;
                String searchOrderBy;
                if (TextUtils.isEmpty(sortOrder))
                    searchOrderBy = " ";
                else
                    searchOrderBy = sortOrder;
                String query = "select * from " +
                        tableName + searchWhere + searchOrderBy;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, selectionArgs) : db.rawQuery(query, selectionArgs);
            }
            break;

            case URI_MALL_ADDRESS: {
                String tableName = MallAddress.TABLE_NAME;
                String searchWhere;
                if (TextUtils.isEmpty(selection))
                    searchWhere = " ";
                else
                    searchWhere = " where " + selection;
                String searchOrderBy;
                if (TextUtils.isEmpty(sortOrder))
                    searchOrderBy = " ";
                else
                    searchOrderBy = sortOrder;
                String query = "select * from " +
                        tableName + searchWhere + searchOrderBy;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, selectionArgs) : db.rawQuery(query, selectionArgs);
            }
            break;

            // Sums item_count over the cart, so rows with counts 2 and 3 give 5. SQL SUM over an
            // empty table yields NULL rather than 0, which the cursor returns as a null column.
            case URI_SHOPPING_CAR_COUNT: {
                String tableName = ShoppingCar.TABLE_NAME;
                String query = "select sum(item_count)from " +
                        tableName;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null) : db.rawQuery(query, null);
            }
            break;

            case URI_EMOJIS_COUNT: {
                String tableName = Emojis.TABLE_NAME;
                String query = "select count(* )from " + tableName;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null) : db.rawQuery(query, null);
            }
            break;

            // Counts cart rows, which are distinct item codes since item_code is the key, rather
            // than the summed quantity.
            case URI_SHOPPING_CAR_IFONE_COUNT: {
                String tableName = ShoppingCar.TABLE_NAME;
                String query = "select count(* )from " +
                        tableName;
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null) : db.rawQuery(query, null);
            }
            break;

            case URI_EMOJI_PACKAGE_INFO: {
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, EmojiPackageInfo.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(EmojiPackageInfo.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            // Failures of this query are swallowed: the message is appended to errorLog and null
            // is returned, the same result a caller gets for an unmatched Uri.
            case URI_EMOJI_INFO: {
                try {
                    cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, EmojiInfo.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(EmojiInfo.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                } catch (Exception e) {
                    errorLog += "AppContentProvider query EMOJI_INFO " + e.getMessage() + "|";
                    cursor = null;
                }
            }
            break;
            // Match tabs default to ascending ind when sortOrder is null.
            case URI_MATCH_TABS: {
                if (sortOrder == null)
                    sortOrder = MatchTabs.COLUMNS.INDEX + " ASC";
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, MatchTabs.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder) : db.query(MatchTabs.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            }
            break;
            // Both template tables ignore the caller's sortOrder and return rows in SQLite's
            // default order.
            case NEWS_TEMPLATE:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, NewsTemplate.TABLE_NAME, projection, selection, selectionArgs, null, null, null) : db.query(NewsTemplate.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
                break;

            case FEED_TEMPLATE:
                cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, FeedTemplate.TABLE_NAME, projection, selection, selectionArgs, null, null, null) : db.query(FeedTemplate.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
                break;

            // Unmatched Uris return a null cursor here instead of throwing as insert, delete and
            // update do.
            default:
                break;

        }
        return cursor;
    }

    /**
     * Writes one row and returns a Uri ending in the new row id, or null when replace produced no
     * positive id or the case stores nothing in SQLite (token, language). Whether observers are
     * notified, and on which Uri, differs per case. Unmatched Uris throw IllegalArgumentException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri insertedUri = null;
        long rowId = 0;
        switch (URI_MATCHER.match(uri)) {
            // values is logged through toString before the write; the row replaces any news row
            // with the same (_id, type).
            case URI_NEWS:
                Logger2.debug("AppContentProvider", "NEWS:" + values.toString());
                SQLiteDatabase dbnews = dbHelper.getWritableDatabase();
                rowId = dbnews instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) dbnews, News.TABLE_NAME, null, values) : dbnews.replace(News.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(News.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                }
                break;
            // The user Uri is notified before rowId is checked, so observers hear of the attempt
            // even when replace returns no positive id.
            case URI_USER:
                SQLiteDatabase dbUser = dbHelper.getWritableDatabase();
                rowId = dbUser instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) dbUser, User.TABLE_NAME, null, values) : dbUser.replace(User.TABLE_NAME, null, values);
                getContext().getContentResolver().notifyChange(User.CONTENT_URI, null);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(User.CONTENT_URI, rowId);
                }
                break;
            // Stores the token in preferences and returns null; values without the token column
            // change nothing.
            case URI_TOKNE:
                String toneken;
                if (values != null && values.containsKey(Token.COLUMNS.TOKEN)) {
                    toneken = values.getAsString(Token.COLUMNS.TOKEN);
                    AppSharePreferences.setToken(getContext(), toneken);
                }
                break;
            // Works on a copy so the caller's ContentValues stay as given. REDIRECT is rewritten
            // through getAsInteger, which turns a numeric string such as "1" into the Integer 1
            // before it is stored.
            case URI_BANNERS: {
                ContentValues cv = new ContentValues(values);
                if (cv.containsKey(Banners.COLUMNS.REDIRECT)) {
                    cv.put(Banners.COLUMNS.REDIRECT, cv.getAsInteger(Banners.COLUMNS.REDIRECT));
                }
                SQLiteDatabase bannersdb = dbHelper.getWritableDatabase();
                rowId = bannersdb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) bannersdb, Banners.TABLE_NAME, null, cv) : bannersdb.replace(Banners.TABLE_NAME, null, cv);
                if(rowId > 0){
                    insertedUri = ContentUris.withAppendedId(Banners.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                }
                break;
            }
            case URI_TABS: {
                SQLiteDatabase tabsdb = dbHelper.getWritableDatabase();
                rowId = tabsdb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) tabsdb, Tabs.TABLE_NAME, null, values) : tabsdb.replace(Tabs.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(Tabs.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                }

                break;
            }
            // Single-row form of the top_dirty batch: it empties the whole news table, of every
            // type, then stores this one row. The two steps run without a transaction, so a
            // replace that fails leaves the table empty.
            case URI_TOP_DIRTY: {
                SQLiteDatabase newsdb = dbHelper.getWritableDatabase();
                if(newsdb instanceof SQLiteDatabase){
                    NBSSQLiteInstrumentation.delete((SQLiteDatabase) newsdb, News.TABLE_NAME, (String) null, (String[]) null);
                }else {
                    newsdb.delete(News.TABLE_NAME, null, null);
                }
                // REDIRECT arrives as a boolean and is stored as 1 or 0, so true becomes 1. When
                // getAsBoolean returns null for an unreadable value, unboxing it throws after the
                // table has already been emptied.
                ContentValues cpv = new ContentValues(values);
                if (cpv.containsKey(News.COLUMNS.REDIRECT))
                    cpv.put(News.COLUMNS.REDIRECT, cpv.getAsBoolean(News.COLUMNS.REDIRECT) ? 1 : 0);
                Logger2.debug("AppContentProvider", "NEWS_TOP_DIRTY:" + cpv.toString());
                rowId = newsdb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) newsdb, News.TABLE_NAME, null, cpv) : newsdb.replace(News.TABLE_NAME, null, cpv);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(News.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                }
                break;
            }
            // Stored in preferences as an int; no row is created, so null is returned.
            case URI_LANGUGAGE_CHOICE: {
                if (values != null && values.containsKey(Language.COLUMNS.LANGUAGE)) {
                    int choice = values.getAsInteger(Language.COLUMNS.LANGUAGE);
                    AppSharePreferences.setLanguageChoice(getContext(), choice);
                }
                break;
            }
            // Notifies the base relationship Uri rather than the new row's Uri.
            case URI_RELATIONSHIP: {
                SQLiteDatabase sQLiteDatabase = dbHelper.getWritableDatabase();
                rowId = sQLiteDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) sQLiteDatabase, Relationship.TABLE_NAME, null, values) : sQLiteDatabase.replace(Relationship.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(Relationship.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(Relationship.CONTENT_URI, null);
                }
                break;
            }
            // Notifies match_favourite/insert/<rowId>, e.g. match_favourite/insert/42, so
            // observers can tell which row was added.
            case URI_MATCH_FAVOURITE: {
                SQLiteDatabase sQLiteDatabase = dbHelper.getWritableDatabase();
                rowId = sQLiteDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) sQLiteDatabase, MatchFavourite.TABLE_NAME, null, values) : sQLiteDatabase.replace(MatchFavourite.TABLE_NAME, null, values);
                Logger2.debug("AppContentProvider","MATCH_FAVOURITE:insert:" + rowId);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(MatchFavourite.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(MatchFavourite.CONTENT_INSERT_URI, rowId), null);
                }
                break;
            }
            // Announces newsids as a whole after a successful write; the values and the row id are
            // logged first.
            case URI_NEWSIDS: {
                SQLiteDatabase sQLiteDatabase = dbHelper.getWritableDatabase();
                rowId = sQLiteDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) sQLiteDatabase, NewsIds.TABLE_NAME, null, values) : sQLiteDatabase.replace(NewsIds.TABLE_NAME, null, values);
                Logger2.debug("AppContentProvider","news ids:" + values + "   " + rowId);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(NewsIds.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(NewsIds.CONTENT_URI, null);
                }
                break;
            }
            // groups_id comes from the Uri's last segment. A segment that is not a number makes
            // parseId throw, which is caught and leaves groups_id at 0; the row is then stored but
            // no change is announced. A positive value notifies coterie_list/<groups_id>.
            case URI_COTERIE_LIST:
                SQLiteDatabase coterieDb = dbHelper.getWritableDatabase();
                rowId = coterieDb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) coterieDb, CoterieList.TABLE_NAME, null, values) : coterieDb.replace(CoterieList.TABLE_NAME, null, values);
                long groups_id = 0;
                try {
                    groups_id = ContentUris.parseId(uri);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                Logger2.debug("AppContentProvider", "CoterieList:insert:" + groups_id + "      " + rowId);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(CoterieList.CONTENT_URI, rowId);
                    if (groups_id > 0) {
                        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(CoterieList.CONTENT_URI, groups_id), null);
                    }
                }
                break;
            // The search history, cart, emoji package, emoji info and template inserts return the
            // row Uri without notifying anyone. Since keyword is the search_history key, storing a
            // keyword that exists replaces its row, refreshing its time.
            case URI_SEARCH_HISTORY: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                rowId = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, SearchHistory.TABLE_NAME, null, values) : db.replace(SearchHistory.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(SearchHistory.CONTENT_URI, rowId);
                }
                break;
            }
            case URI_SHOPPING_CAR: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                rowId = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, ShoppingCar.TABLE_NAME, null, values) : db.replace(ShoppingCar.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(ShoppingCar.CONTENT_URI, rowId);
                }
                break;
            }
            case URI_EMOJI_PACKAGE_INFO: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                rowId = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, EmojiPackageInfo.TABLE_NAME, null, values) : db.replace(EmojiPackageInfo.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(EmojiPackageInfo.CONTENT_URI, rowId);
                }
                break;
            }
            case URI_EMOJI_INFO: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                rowId = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) db, EmojiInfo.TABLE_NAME, null, values) : db.replace(EmojiInfo.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(EmojiInfo.CONTENT_URI, rowId);
                }
                break;
            }
            // Notifies the new row's own Uri.
            case URI_MATCH_TABS: {
                SQLiteDatabase matchTabsdb = dbHelper.getWritableDatabase();
                rowId = matchTabsdb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) matchTabsdb, MatchTabs.TABLE_NAME, null, values) : matchTabsdb.replace(MatchTabs.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(MatchTabs.CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(insertedUri, null);
                }
                break;
            }
            case NEWS_TEMPLATE: {
                SQLiteDatabase shareTemplateDatabase = dbHelper.getWritableDatabase();
                rowId = shareTemplateDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) shareTemplateDatabase, NewsTemplate.TABLE_NAME, null, values) : shareTemplateDatabase.replace(NewsTemplate.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(NewsTemplate.CONTENT_URI, rowId);
                }
                break;
            }
            case FEED_TEMPLATE: {
                SQLiteDatabase feedTemplateDatabase = dbHelper.getWritableDatabase();
                rowId = feedTemplateDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) feedTemplateDatabase, FeedTemplate.TABLE_NAME, null, values) : feedTemplateDatabase.replace(FeedTemplate.TABLE_NAME, null, values);
                if (rowId > 0) {
                    insertedUri = ContentUris.withAppendedId(FeedTemplate.CONTENT_URI, rowId);
                }
                break;
            }
            // Insert rejects unmatched Uris by throwing, unlike query and bulkInsert.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return insertedUri;
    }

    /**
     * Deletes rows and returns a count, with rules that differ per case: some cases replace the
     * caller's selection with one built from the Uri, the token case clears a preference and
     * reports 1, and the cart and address cases return -1 for a refused or failed delete. A null
     * selection passed through to SQLiteDatabase.delete removes every row of that table. Unmatched
     * Uris throw IllegalArgumentException.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        long rowId = 0;
        switch (URI_MATCHER.match(uri)) {
            // News and banner deletes send no notification; observers of those tables are not
            // told.
            case URI_NEWS_DELETE:
                SQLiteDatabase dbtop = dbHelper.getWritableDatabase();
                result += dbtop instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) dbtop, News.TABLE_NAME, selection, selectionArgs) : dbtop.delete(News.TABLE_NAME, selection, selectionArgs);
                Logger2.debug("AppContentProvider", "NEWS_DELETE:" + result);
                break;
            case URI_BANNERS_DELETE:
                SQLiteDatabase bannersdb = dbHelper.getWritableDatabase();
                result += bannersdb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) bannersdb, Banners.TABLE_NAME, selection, selectionArgs) : bannersdb.delete(Banners.TABLE_NAME, selection, selectionArgs);
                Logger2.debug("AppContentProvider", "BANNERS_DELETE:" + result);
                break;
            // The same selection and arguments are applied to both the banners and news tables, so
            // they may only name columns both tables have; the returned count is the sum of both
            // deletes.
            case URI_DELTET_CACHE: {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                result += database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) database, Banners.TABLE_NAME, selection, selectionArgs) : database.delete(Banners.TABLE_NAME, selection, selectionArgs);
                result += database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) database, News.TABLE_NAME, selection, selectionArgs) : database.delete(News.TABLE_NAME, selection, selectionArgs);
                Logger2.debug("AppContentProvider", "APP_DELETE_CACHE:" + result);
                getContext().getContentResolver().notifyChange(DELETE_CACHE_URI, null);
                break;
            }
            // The id comes from the path and replaces the caller's selection, so user/12 deletes
            // the row where _id = 12.
            case URI_USER: {
                rowId = ContentUris.parseId(uri);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String sel = User.COLUMNS.ID + " = " + rowId;
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, User.TABLE_NAME, sel, (String[]) null) : db.delete(User.TABLE_NAME, sel, null);
                getContext().getContentResolver().notifyChange(User.CONTENT_URI, null);
                break;
            }
            // Reports 1 regardless of whether a token was stored.
            case URI_TOKNE:
                AppSharePreferences.clearToken(getContext());
                result = 1;
                break;
            // newsids/<n> trims the id list to its newest entries. The lookup orders ids
            // descending and skips n rows, so with n = 100 it reads the 101st highest _id, say
            // 5000, and the delete then removes every row with _id below 5000, keeping 101 rows.
            case URI_NEWSIDS: {
                rowId = ContentUris.parseId(uri);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                int minid = 0;
                // With n = 0 no trim point is looked up and minid stays 0.
                if (rowId != 0) {
                    Cursor cursor = null;
                    try {
                        // The caller's selection filters the rows searched for the trim point, but
                        // the delete below replaces it with _id < minid once a trim point is
                        // found.
                        String orders = NewsIds.COLUMNS.ID + " DESC limit " + rowId + " , 1 ";
                        cursor = db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.query((SQLiteDatabase) db, NewsIds.TABLE_NAME, new String[]{NewsIds.COLUMNS.ID}, selection, selectionArgs, null, null, orders) : db.query(NewsIds.TABLE_NAME, new String[]{NewsIds.COLUMNS.ID}, selection, selectionArgs, null, null, orders);
                        if (cursor != null && cursor.moveToFirst()) {
                            minid = cursor.getInt(0);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                // When no trim point was found, because n is 0 or the table has n rows or fewer,
                // the caller's selection is used unchanged, and a null selection then empties the
                // table.
                if (minid > 0) {
                    selection = NewsIds.COLUMNS.ID + " < ? ";
                    selectionArgs = new String[1];
                    selectionArgs[0] = String.valueOf(minid);
                }
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, NewsIds.TABLE_NAME, selection, selectionArgs) : db.delete(NewsIds.TABLE_NAME, selection, selectionArgs);
                Logger2.debug("AppContentProvider", "Delete NEWSIDS:" + result + " id:" + minid);
                break;
            }
            case URI_RELATIONSHIP: {
                SQLiteDatabase sQLiteDatabase = dbHelper.getWritableDatabase();
                result += sQLiteDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) sQLiteDatabase, Relationship.TABLE_NAME, selection, selectionArgs) : sQLiteDatabase.delete(Relationship.TABLE_NAME, selection, selectionArgs);
                break;
            }
            // Cart and address deletes refuse a null or empty selection and return -1 instead of
            // clearing the table; a thrown exception also yields -1, so a negative result means
            // nothing was removed. Observers are notified after any delete that ran.
            case URI_SHOPPING_CAR: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if(TextUtils.isEmpty(selection)){
                    result = -1;
                } else {
                    try {
                        if(db instanceof SQLiteDatabase){
                            result = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, ShoppingCar.TABLE_NAME, selection, selectionArgs);
                        }else {
                            result = db.delete(ShoppingCar.TABLE_NAME, selection, selectionArgs);
                        }
                        getContext().getContentResolver().notifyChange(ShoppingCar.CONTENT_URI, null);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        result = -1;
                    }
                }
                break;
            }
            // Same empty-selection guard and -1 convention as the cart case, for the address
            // table.
            case URI_MALL_ADDRESS: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if(TextUtils.isEmpty(selection)){
                    result = -1;
                } else {
                    try {
                        if(db instanceof SQLiteDatabase){
                            result = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, MallAddress.TABLE_NAME, selection, selectionArgs);
                        }else {
                            result = db.delete(MallAddress.TABLE_NAME, selection, selectionArgs);
                        }
                        getContext().getContentResolver().notifyChange(MallAddress.CONTENT_URI, null);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        result = -1;
                    }
                }
                break;
            }
            case URI_MATCH_TABS: {
                SQLiteDatabase matchTabsdb = dbHelper.getWritableDatabase();
                result += matchTabsdb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) matchTabsdb, MatchTabs.TABLE_NAME, selection, selectionArgs) : matchTabsdb.delete(MatchTabs.TABLE_NAME, selection, selectionArgs);
                break;
            }
            // The path id is used only for the notification Uri; the rows removed are chosen by
            // selection. An unparsable segment is caught and 0 is appended, and the notification
            // is sent only when at least one row was removed.
            case URI_MATCH_FAVOURITE: {
                SQLiteDatabase sQLiteDatabase = dbHelper.getWritableDatabase();
                long id = 0;
                try {
                    id = ContentUris.parseId(uri);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                result += sQLiteDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) sQLiteDatabase, MatchFavourite.TABLE_NAME, selection, selectionArgs) : sQLiteDatabase.delete(MatchFavourite.TABLE_NAME, selection, selectionArgs);
                if(result > 0){
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(MatchFavourite.CONTENT_DELETE_URI, id), null);
                }
                break;
            }
            case URI_HOSTPOSTS: {
                SQLiteDatabase sQLiteDatabase = dbHelper.getWritableDatabase();
                result += sQLiteDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) sQLiteDatabase, HotPosts.TABLE_NAME, selection, selectionArgs) : sQLiteDatabase.delete(HotPosts.TABLE_NAME, selection, selectionArgs);
                break;
            }
            case URI_THREADLIST: {
                SQLiteDatabase sQLiteDatabase = dbHelper.getWritableDatabase();
                result += sQLiteDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) sQLiteDatabase, ThreadList.TABLE_NAME, selection, selectionArgs) : sQLiteDatabase.delete(ThreadList.TABLE_NAME, selection, selectionArgs);
                break;
            }
            case URI_EMOJI_PACKAGE_INFO: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, EmojiPackageInfo.TABLE_NAME, selection, selectionArgs) : db.delete(EmojiPackageInfo.TABLE_NAME, selection, selectionArgs);
                break;
            }
            // Emoji info and both template tables notify only when at least one row was removed.
            case URI_EMOJI_INFO: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, EmojiInfo.TABLE_NAME, selection, selectionArgs) : db.delete(EmojiInfo.TABLE_NAME, selection, selectionArgs);
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(EmojiInfo.CONTENT_DELETE_URI, null);
                }
                break;
            }
            case URI_EMOJIS: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, Emojis.TABLE_NAME, selection, selectionArgs) : db.delete(Emojis.TABLE_NAME, selection, selectionArgs);
                break;
            }
            case URI_BIG_EMOJIS: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, BigEmojis.TABLE_NAME, selection, selectionArgs) : db.delete(BigEmojis.TABLE_NAME, selection, selectionArgs);
                break;
            }
            case URI_TABS:
                SQLiteDatabase tabsDb = dbHelper.getWritableDatabase();
                result += tabsDb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) tabsDb, Tabs.TABLE_NAME, selection, selectionArgs) : tabsDb.delete(Tabs.TABLE_NAME, selection, selectionArgs);
                break;

            case URI_RANKINGS: {
                SQLiteDatabase rankingsDb = dbHelper.getWritableDatabase();
                result += rankingsDb instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) rankingsDb, Rankings.TABLE_NAME, selection, selectionArgs) : rankingsDb.delete(Rankings.TABLE_NAME, selection, selectionArgs);
                break;
            }
            case URI_COTERIE_LIST:
                SQLiteDatabase coterieTable = dbHelper.getWritableDatabase();
                result += coterieTable instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) coterieTable, CoterieList.TABLE_NAME, selection, selectionArgs) : coterieTable.delete(CoterieList.TABLE_NAME, selection, selectionArgs);
                break;
            case URI_SEARCH_HISTORY:
                SQLiteDatabase dbHistory = dbHelper.getWritableDatabase();
                result += dbHistory instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) dbHistory, SearchHistory.TABLE_NAME, selection, selectionArgs) : dbHistory.delete(SearchHistory.TABLE_NAME, selection, selectionArgs);
                break;
            case NEWS_TEMPLATE: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, NewsTemplate.TABLE_NAME, selection, selectionArgs) : db.delete(NewsTemplate.TABLE_NAME, selection, selectionArgs);
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(NewsTemplate.CONTENT_URI, null);
                }
                break;
            }
            case FEED_TEMPLATE: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, FeedTemplate.TABLE_NAME, selection, selectionArgs) : db.delete(FeedTemplate.TABLE_NAME, selection, selectionArgs);
                if (result > 0) {
                    getContext().getContentResolver().notifyChange(FeedTemplate.CONTENT_URI, null);
                }
                break;
            }
            // Unknown Uris throw here, as in insert.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }
        return result;
    }

    /**
     * Updates rows matched by the caller's selection and returns the count. For rankings/# and the
     * emoji package sort and retry paths the path does not narrow the update; selection alone
     * chooses the rows. Unmatched Uris throw UnsupportedOperationException.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result = 0;
        switch (URI_MATCHER.match(uri)) {
            // General user updates notify user/update even when no row changed, while the follow
            // path below writes the same table without notifying.
            case URI_USER: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, User.TABLE_NAME, values, selection, selectionArgs) : db.update(User.TABLE_NAME, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(User.CONTENT_UPDATE_URI, null);
                break;
            }
            case URI_USER_UPDATE_FOLLOW: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, User.TABLE_NAME, values, selection, selectionArgs) : db.update(User.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            // Coterie updates notify coterie_list/update whatever the row count.
            case URI_COTERIE_LIST: {
                SQLiteDatabase sQLiteDatabase = dbHelper.getWritableDatabase();
                result += sQLiteDatabase instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) sQLiteDatabase, CoterieList.TABLE_NAME, values, selection, selectionArgs) : sQLiteDatabase.update(CoterieList.TABLE_NAME, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(CoterieList.CONTENT_UPDATE_URI, null);
                break;
            }
            // Both rankings codes run the same update; the id in rankings/# is not read.
            case URI_RANKINGS:
            case URI_RANKINGS_ITEM: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, Rankings.TABLE_NAME, values, selection, selectionArgs) : db.update(Rankings.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            case URI_RELATIONSHIP: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, Relationship.TABLE_NAME, values, selection, selectionArgs) : db.update(Relationship.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            case URI_EMOJI_PACKAGE_INFO: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, EmojiPackageInfo.TABLE_NAME, values, selection, selectionArgs) : db.update(EmojiPackageInfo.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            case URI_EMOJI_PACKAGE_INFO_SORT: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, EmojiPackageInfo.TABLE_NAME, values, selection, selectionArgs) : db.update(EmojiPackageInfo.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            // Observers of the retry Uri hear only of updates that changed at least one row and
            // set retry to RETRY_STATE_DONE (-1); any other retry value is written silently.
            case URI_EMOJI_PACKAGE_INFO_RETRY: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, EmojiPackageInfo.TABLE_NAME, values, selection, selectionArgs) : db.update(EmojiPackageInfo.TABLE_NAME, values, selection, selectionArgs);
                if (result > 0) {
                    if (values.containsKey(EmojiPackageInfo.COLUMNS.RETRY)) {
                        // getAsInteger returns null when the value is unreadable, and unboxing
                        // that into retry throws after the update has already been applied.
                        int retry = values.getAsInteger(EmojiPackageInfo.COLUMNS.RETRY);
                        if (retry == EmojiPackageInfo.RetryState.RETRY_STATE_DONE) {
                            getContext().getContentResolver().notifyChange(EmojiPackageInfo.UPDATE_EMOJI_PACKAGE_RETRY_URI, null);
                        }
                    }
                }
                break;
            }
            // Emoji info updates notify CONTENT_URI regardless of how many rows changed.
            case URI_EMOJI_INFO: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, EmojiInfo.TABLE_NAME, values, selection, selectionArgs) : db.update(EmojiInfo.TABLE_NAME, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(EmojiInfo.CONTENT_URI, null);
                break;
            }
            case NEWS_TEMPLATE: {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                result += db instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.update((SQLiteDatabase) db, NewsTemplate.TABLE_NAME, values, selection, selectionArgs) : db.update(NewsTemplate.TABLE_NAME, values, selection, selectionArgs);
                break;
            }
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
        return result;
    }

    /**
     * Opens football.db and delegates table creation to MigrateUtils; the provider holds one
     * instance for its lifetime.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Raising this number makes SQLiteOpenHelper call onUpgrade for files created at a
            // lower version; with the body below that call only logs the versions.
            super(context, "football.db", null, 1);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        /**
         * Called by SQLiteOpenHelper once, when the file has no schema yet, inside a transaction
         * it manages.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // create all tables
            MigrateUtils.createAllTables(db);
        }

        /**
         * Logs the old and new versions. The drop-and-recreate path, which also appends the
         * message to errorLog, is reached only when that logging call throws; dropping all tables
         * discards every cached row.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                Logger2.info("DbHelper", "====oldVersion = " + oldVersion + ",newVersion = " + newVersion + " onUpgrade");
            } catch (Exception e) {
                Logger2.info("DbHelper", "DbHelper onUpgrade " + e.getMessage());
                errorLog += "DbHelper onUpgrade " + e.getMessage() + "|";
                MigrateUtils.dropAllTables(db);
                MigrateUtils.createAllTables(db);
            }
        }
    }

    /**
     * Columns of the one-row cursor that query builds for the urls code; there is no urls table.
     */
    public interface Urls {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/urls");

        interface COLUMNS {
            String URL_NORMAL = "normal";
            String URL_WEBVIEW = "webview";
        }
    }

    /**
     * Contract for the news table. Its key is (_id, type), so the same article can be cached once
     * per type and replace overwrites only the copy with that type.
     */
    public interface News {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/news");
        Uri CONTENT_TOP_URI = Uri.parse("content://com.galvodor.news/news_top");
        Uri CONTENT_DELETE_URI = Uri.parse("content://com.galvodor.news/news/delete");
        Uri CONTENT_TOP_DIRTY_URI = Uri.parse("content://com.galvodor.news/news/top_dirty");
        Uri CONTENT_TOP_PREV_URI = Uri.parse("content://com.galvodor.news/news_prev_top");
        Uri CONTENT_TOP_NEXT_URI = Uri.parse("content://com.galvodor.news/news_next_top");
        Uri CONTENT_COUNT_URI = Uri.parse("content://com.galvodor.news/news/count");
        /**
         * Used by bulkInsert only as a notification key with the type appended, e.g. news/bulk/2;
         * it is not registered with URI_MATCHER, so it cannot be queried.
         */
        Uri CONTENT_BULK_INSERT_URI = Uri.parse("content://com.galvodor.news/news/bulk");
        /**
         * Rows with higher max come first, and ties are ordered by ascending timestamp.
         */
        String DEFAULT_SORT_ORDER = "max DESC,timestamp ASC";
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS news(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,url1 TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER, extend TEXT, topic TEXT, cover TEXT,album TEXT, label_color TEXT,  TEXT, PRIMARY KEY(_id , type)); ";
        /**
         * These ALTER strings add columns that CREATE_TABLE already lists, so they apply only to
         * tables built from an older definition; SQLite rejects ADD COLUMN for a column that
         * exists.
         */
        String UPGRADE_TABLE_V8_NEWS_TOP = "ALTER TABLE news ADD COLUMN top INTEGER;";
        String UPGRADE_TABLE_V17_NEWS_SCHEME = "ALTER TABLE news ADD COLUMN url1 TEXT;";
        String UPGRADE_TABLE = "ALTER TABLE news ADD COLUMN extend TEXT;ALTER TABLE news ADD COLUMN topic TEXT;ALTER TABLE news ADD COLUMN cover TEXT;";
        String UPGRADE_LABLE = "ALTER TABLE news ADD COLUMN label_color TEXT;";

        String TABLE_NAME = "news";

        /**
         * Column names shared by the news and banners tables; Banners inherits this interface, so
         * Banners.COLUMNS resolves here.
         */
        interface COLUMNS {
            //both banners and news columns
            String ID               = "_id";
            String TITLE            = "title";
            String DESC             = "description";
            String LABEL            = "label";
            String SHARE            = "share";
            String THUMB            = "thumb";
            String URL              = "url";
            String URL1              = "url1";
            String API              = "api";
            String PUBLISHED_AT     = "published_at";
            String PREV             = "prev";
            String NEXT             = "next";
            String SUPER_LABEL      = "super_label";
            String COMMENTS_TOTAL   = "comments_total";
            String TYPE             = "type";
            String MIN              = "min";
            String MAX              = "max";
            String TIMESTAMP        = "timestamp";
            String REDIRECT         = "redirect";
            String TOP              = "top";
            String CHANNEL          = "channel";
            String EXTEND           = "extend";
            String TOPIC            = "topic";
            String COVER            = "cover";
            String ALBUM            = "album";
            String LABEL_COLOR      = "label_color";
        }
    }

    /**
     * Banners reuse the news column set and the (_id, type) key and inherit DEFAULT_SORT_ORDER
     * from News; bulkInsert replaces them one type at a time.
     */
    public interface Banners extends News {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/banners");
        Uri CONTENT_COUNT_URI = Uri.parse("content://com.galvodor.news/banners/count");
        Uri CONTENT_DELETE_URI = Uri.parse("content://com.galvodor.news/banners/delete");
        Uri CONTENT_BULK_INSERT_URI = Uri.parse("content://com.galvodor.news/banners/bulk");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS banners(_id INTEGER,title TEXT,description TEXT,label TEXT,share TEXT,thumb TEXT,url TEXT,api TEXT,published_at TEXT,prev TEXT,next TEXT,super_label TEXT,comments_total INTEGER,type INTEGER,min INTEGER,max INTEGER,timestamp INTEGER,redirect INTEGER,top INTEGER,channel INTEGER,url1 TEXT, PRIMARY KEY(_id , type)); ";
        String TABLE_NAME = "banners";
        String UPGRADE_TABLE_V8_BANNERS_TOP = "ALTER TABLE banners ADD COLUMN top INTEGER;";
        String UPGRADE_TABLE_V17_NEWS_SCHEME = "ALTER TABLE banners ADD COLUMN url1 TEXT;";

    }

    /**
     * Keyed by _id alone. The provider applies no default order for this table, so callers pass
     * DEFAULT_SORT_ORDER or WEIGHT_SORT_ORDER themselves.
     */
    public interface Relationship {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/relationship");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS relationship(_id INTEGER  PRIMARY KEY,username TEXT,avatar TEXT,followers INTEGER,relation TEXT,gender TEXT,region TEXT,search TEXT,weight INTEGER,medal INTEGER); ";
        String TABLE_NAME = "relationship";
        String DEFAULT_SORT_ORDER = "username ASC";
        String WEIGHT_SORT_ORDER = "weight DESC";

        interface COLUMNS {
            String ID = "_id";
            String USERNAME = "username";
            String AVATAR = "avatar";
            String FOLLOWERS = "followers";
            String RELATION = "relation";
            String GENDER = "gender";
            String REGION = "region";
            String SEARCH = "search";
            String WEIGHT = "weight";
            String MEDAL = "medal";
        }
    }

    /**
     * No table: insert and query map this Uri to an int in AppSharePreferences.
     */
    public interface Language {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/language");

        interface COLUMNS {
            String LANGUAGE = "language";
        }
    }

    // client token
    public interface Token {
        /**
         * No table either: query, insert and delete route this Uri to AppSharePreferences.
         */
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/token");

        interface COLUMNS {
            String TOKEN = "token";
        }
    }

    /**
     * Keyed by _id and replaced wholesale by bulkInsert.
     */
    public interface Region {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/region");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS region(_id INTEGER  PRIMARY KEY,type INTEGER,region TEXT,city TEXT); ";
        String TABLE_NAME = "region";
        String DEFAULT_SORT_ORDER = "_id ASC";

        interface COLUMNS {
            String ID = "_id";
            String REGION = "region";
            String CITY = "city";
            String TYPE = "type";
        }
    }

    /**
     * Replaced wholesale by bulkInsert and read in ascending ind order when no order is given.
     */
    public interface Rankings {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/rankings");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS rankings(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,competition_id INTEGER,top INTEGER,end INTEGER,division INTEGER,special TEXT,assists INTEGER,schedule INTEGER,ind INTEGER,last_modify TEXT,sub_tabs TEXT,season_title TEXT,season_url TEXT,lable_title TEXT,position INTEGER,first_tip INTEGER );";
        String DEFAULT_SORT_ORDER = "ind ASC";
        String UPGRADE_TABLE = "ALTER TABLE rankings ADD COLUMN special INTEGER;";
        String UPGRADE_TIME_V25 = "ALTER TABLE rankings ADD COLUMN last_modify TEXT;";
        String UPGRADE_SUB_TABS = "ALTER TABLE rankings ADD COLUMN sub_tabs TEXT;";
        String UPGRADE_SEASON_TITLE = "ALTER TABLE rankings ADD COLUMN season_title TEXT;";
        String UPGRADE_SEASON_URL = "ALTER TABLE rankings ADD COLUMN season_url TEXT;";
        String UPGRADE_LABEL_TITLE = "ALTER TABLE rankings ADD COLUMN lable_title TEXT;";
        String UPGRADE_POSITION = "ALTER TABLE rankings ADD COLUMN position INTEGER;";
        String UPGRADE_FIRST_TIP = "ALTER TABLE rankings ADD COLUMN first_tip INTEGER;";
        String TABLE_NAME = "rankings";
        interface COLUMNS {
            String ID = "_id";
            String LABEL = "label";
            String API = "api";
            String COMP_ID = "competition_id";
            String TOP = "top";
            String END = "end";
            String DIVISTION = "division";
            String SPECIAL = "special";
            String ASSISTS = "assists";
            String SCHEDULE = "schedule";
            String INDEX = "ind";
            String TIME = "last_modify";
            String SUB_TABS = "sub_tabs";
            String SEASON_TITLE = "season_title";
            String SEASON_URL = "season_url";
            String LABEL_TITLE = "lable_title";
            String POSITION = "position";
            String FIRST_TIP = "first_tip";
        }
    }

    /**
     * Keyed by _id, replaced wholesale by bulkInsert and read in ascending ind order when
     * sortOrder is null.
     */
    public interface Tabs {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/tabs");
        Uri CONTENT_COUNT_URI = Uri.parse("content://com.galvodor.news/tabs/count");
        String DEFAULT_SORT_ORDER = "ind ASC";
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,ind INTEGER,rcmd INTEGER ,sicon TEXT,sipos INTEGER,ntime TEXT,siwidth INTEGER,siheight INTEGER ,indexmatchurl TEXT);";
        String UPGRADE_TABLE = "ALTER TABLE tabs ADD COLUMN rcmd INTEGER;";
        String UPGRADE_TABLE_VERSION22 = "ALTER TABLE tabs ADD COLUMN type TEXT;";
        String UPGRADE_TABLE_VERSION33 = "ALTER TABLE tabs ADD COLUMN sicon TEXT;";
        String UPGRADE_TABLE_VERSION44 = "ALTER TABLE tabs ADD COLUMN sipos INTEGER;";
        String UPGRADE_TABLE_VERSION55 = "ALTER TABLE tabs ADD COLUMN ntime TEXT;";
        String UPGRADE_TABLE_VERSION66 = "ALTER TABLE tabs ADD COLUMN siwidth INTEGER;";
        String UPGRADE_TABLE_VERSION77 = "ALTER TABLE tabs ADD COLUMN siheight INTEGER;";
        String UPGRADE_TABLE_VERSION88 = "ALTER TABLE tabs ADD COLUMN indexmatchurl TEXT;";
        String TABLE_NAME = "tabs";

        interface COLUMNS {
            String ID                = "_id";
            String LABEL             = "label";
            String API               = "api";
            String TYPE              = "type";
            String INDEX             = "ind";
            String RECOMMEND         = "rcmd";
            String SIDE_ICON         = "sicon";
            String SIDE_ICON_POS     = "sipos";
            String NOTICE_TIME       = "ntime";
            String SIDE_ICON_WIDTH   = "siwidth";
            String SIDE_ICON_HEIGHT  = "siheight";
            String INDEX_MATCH_URL   = "indexmatchurl";
        }
    }

    /**
     * Keyed by keyword alone, so each keyword is stored once and a repeated search overwrites its
     * row.
     */
    public interface SearchHistory {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/search_history");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS search_history(keyword TEXT  ,time LONG,is_product INTEGER,type TEXT, PRIMARY KEY(keyword )); ";
        String TABLE_NAME = "search_history";
        String UPGRADE_TABLE_V21_SEARCH_PRODUCT = "ALTER TABLE search_history ADD COLUMN is_product INTEGER;";
        String UPGRADE_TABLE_V21_SEARCH_TYPE = "ALTER TABLE search_history ADD COLUMN type TEXT;";

        interface COLUMNS {
            String KEYWORD = "keyword";
            String TIME = "time";
            String IS_PRODUCT = "is_product";
            String TYPE = "type";
        }
    }

    /**
     * Keyed by (pkg_version, filename): the same file in a new package version becomes a separate
     * row.
     */
    public interface Emojis {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/emojis");
        Uri CONTENT_URI_COUNT = Uri.parse("content://com.galvodor.news/emojis/count");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS emojis(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT, PRIMARY KEY(pkg_version,filename )); ";
        String TABLE_NAME = "emojis";

        String UPGRADE_TABLE_V18_EMOJI_SCHEME = "ALTER TABLE emojis ADD COLUMN scenario INTEGER;";

        interface COLUMNS {
            String PACKAGE_INDEX            = "package_index";
            String EMOJI_INDEX              = "emoji_index";
            String FILENAME                 = "filename";
            String NAME                     = "name";
            String ALIAS                    = "alias";
            String ICON                     = "icon";
            String PKG_VERSION              = "pkg_version";
            String PKG_NAME                 = "pkg_name";
            String USE_SCOPE                = "scenario";
        }
    }

    /**
     * Same key as Emojis, with an extra type column.
     */
    public interface BigEmojis {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/emojis_for_chat_room");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS emojis_for_chat_room(package_index INTEGER  ,emoji_index INTEGER,scenario INTEGER  ,filename TEXT,name TEXT,alias TEXT,icon TEXT,pkg_version LONG,pkg_name TEXT,type INTEGER, PRIMARY KEY(pkg_version,filename )); ";
        String TABLE_NAME = "emojis_for_chat_room";

        interface COLUMNS {
            String PACKAGE_INDEX            = "package_index";
            String EMOJI_INDEX              = "emoji_index";
            String FILENAME                 = "filename";
            String NAME                     = "name";
            String ALIAS                    = "alias";
            String ICON                     = "icon";
            String PKG_VERSION              = "pkg_version";
            String PKG_NAME                 = "pkg_name";
            String TYPE                     = "type";
            String USE_SCOPE                = "scenario";
        }
    }

    /**
     * Two uniqueness rules apply, _id as primary key and pkg_id_cn_name as UNIQUE, and replace
     * removes any existing row clashing on either. CONTENT_SMALL_URI, CONTENT_BIG_URI and
     * CONTENT_DELETE_URI are notification keys only.
     */
    public interface EmojiInfo {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/emoji_info");
        Uri CONTENT_SMALL_URI = Uri.parse("content://com.galvodor.news/emoji_info/small");
        Uri CONTENT_BIG_URI = Uri.parse("content://com.galvodor.news/emoji_info/big");
        Uri CONTENT_DELETE_URI = Uri.parse("content://com.galvodor.news/emoji_info/delete");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS emoji_info(_id INTEGER,pkg_id INTEGER,type INTEGER,filename TEXT,uk_name TEXT,cn_name TEXT,scenario INTEGER,pkg_id_cn_name TEXT UNIQUE, PRIMARY KEY(_id )); ";
        String TABLE_NAME = "emoji_info";
        interface COLUMNS {
            String ID                       = "_id";
            String PKG_ID                   = "pkg_id";
            String TYPE                     = "type";
            String FILE_NAME                = "filename";
            String UK_NAME                  = "uk_name";
            String CN_NAME                  = "cn_name";
            String SCENARIO                 = "scenario";
            String PKG_ID_CN_NAME           = "pkg_id_cn_name";
        }
    }

    public interface EmojiPackageInfo {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/emoji_package_info");
        Uri UPDATE_EMOJI_PACKAGE_SORT_URI = Uri.parse("content://com.galvodor.news/emoji_package_info/update/sort");
        Uri UPDATE_EMOJI_PACKAGE_RETRY_URI = Uri.parse("content://com.galvodor.news/emoji_package_info/update/retry");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS emoji_package_info(_id INTEGER,name TEXT,amount INTEGER,icon TEXT,down_url TEXT,note TEXT,version INTEGER,sort INTEGER,type INTEGER,scenario INTEGER,retry INTEGER, PRIMARY KEY(_id )); ";
        String TABLE_NAME = "emoji_package_info";
        interface COLUMNS {
            String ID                       = "_id";
            String NAME                     = "name";
            String AMOUNT                   = "amount";
            String ICON                     = "icon";
            String URL                      = "down_url";
            String NOTE                     = "note";
            String VERSION                  = "version";
            String SORT                     = "sort";
            String TYPE                     = "type";
            String SCENARIO                 = "scenario";
            String RETRY                    = "retry";
        }
        /**
         * RETRY_STATE_DONE (-1) is the value that makes the retry update announce
         * UPDATE_EMOJI_PACKAGE_RETRY_URI.
         */
        interface RetryState {
            int RETRY_STATE_DONE = -1;
            int RETRY_STATE_FAILED = -2;
            int RETRY_LIMIT = 10;
        }

        interface TYPE {
            int TYPE_SMALL = 0;
            int TYPE_BIG = 1;
        }
    }

    /**
     * Keyed by item_code. CONTENT_URI_COUNT sums item_count, while CONTENT_URI_SPECIAL_COUNT,
     * whose path ends in ITEMCODE, counts rows.
     */
    public interface ShoppingCar {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/shopping_car");
        Uri CONTENT_URI_COUNT = Uri.parse("content://com.galvodor.news/shopping_car/count");
        Uri CONTENT_URI_SPECIAL_COUNT = Uri.parse("content://com.galvodor.news/shopping_car/itemcode");
        String ITEMCODE = "/itemcode";
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS shopping_car(view_type INTEGER  ,item_code TEXT,product_code TEXT,img_url TEXT,title TEXT,property_key1 TEXT,property_key2 TEXT,property_value1 TEXT,property_value2 TEXT,sale_price TEXT,list_price TEXT,label TEXT,stock INTEGER,warehouse_id TEXT,status_title TEXT,status_key TEXT,warehouse TEXT,item_count INTEGER,id TEXT,position INTEGER,source_item_count INTEGER,total_price TEXT,total_count TEXT,isSelect TEXT,is_login TEXT, PRIMARY KEY(item_code )); ";
        String TABLE_NAME = "shopping_car";
        interface COLUMNS {
            String VIEW_TYPE                = "view_type";
            String ITEM_CODE                = "item_code";
            String PRODUCT_CODE             = "product_code";
            String IMG_URL                  = "img_url";
            String TITILE                   = "title";
            String PROPERTY_KEY1            = "property_key1";
            String PROPERTY_KEY2            = "property_key2";
            String PROPERTY_VALUE1          = "property_value1";
            String PROPERTY_VALUE2          = "property_value2";
            String SALE_PRICE               = "sale_price";
            String LIST_PRICE               = "list_price";
            String LABEL                    = "label";
            String STOCK                    = "stock";
            String WAREHOUSE_ID             = "warehouse_id";
            String STATUS_TITLE             = "status_title";
            String STATUS_KEY               = "status_key";
            String WAREHOUSE                = "warehouse";
            String ITEM_COUNT               = "item_count";
            String ID                       = "id";
            String POSITION                 = "position";
            String SOURCE_ITEM_COUNT        = "source_item_count";
            String TOTAL_PRICE              = "total_price";
            String TOTAL_COUNT              = "total_count";
            String IS_SELECT                = "isSelect";
            String IS_LOGIN                 = "is_login";
        }
    }

    /**
     * Keyed by id; delete refuses an empty selection for this table.
     */
    public interface MallAddress {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/mall_address");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS mall_address(id TEXT  ,user_id TEXT,recipient_name TEXT,recipient_phone TEXT,recipient_id_no TEXT,area_id TEXT,address TEXT,province TEXT,city TEXT,district TEXT,is_select TEXT, PRIMARY KEY(id )); ";
        String TABLE_NAME = "mall_address";
        interface COLUMNS {
            String ID                       = "id";
            String USER_ID                  = "user_id";
            String RECIPIENT_NAME           = "recipient_name";
            String RECIPIENT_PHONE          = "recipient_phone";
            String RECIPIENT_ID_NO          = "recipient_id_no";
            String AREA_ID                  = "area_id";
            String ADDRESS                  = "address";
            String PROVINCE                 = "province";
            String CITY                     = "city";
            String DISTRICT                 = "district";
            String IS_SELECT                = "is_select";
        }
    }

    /**
     * Keyed by (_id, groups_id), so one item can appear once per group.
     */
    public interface CoterieList {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/coterie_list");
        Uri CONTENT_UPDATE_URI = Uri.parse("content://com.galvodor.news/coterie_list/update");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS coterie_list(_id INTEGER  ,topic_total INTEGER,status TEXT,league_id INTEGER,type TEXT,article_thumb TEXT,following INTEGER,title TEXT,subtype TEXT,created_at TEXT,visits INTEGER,join_user_total INTEGER,thumb TEXT,groups_id INTEGER,index_num INTEGER,followed_index INTEGER,open TEXT,name TEXT,groups_total INTEGER,jump_url TEXT,is_feedback INTEGER,star INTEGER,is_ads INTEGER,ads_id INTEGER,invite_total INTEGER,invite_describe TEXT,support_total INTEGER,supported INTEGER,banner TEXT , PRIMARY KEY(_id,groups_id )); ";
        String TABLE_NAME = "coterie_list";
        String UPGRADE_TABLE_V10_SUPPORT_TOTAL = "ALTER TABLE coterie_list ADD COLUMN support_total INTEGER;";
        String UPGRADE_TABLE_V10_SUPPORTED = "ALTER TABLE coterie_list ADD COLUMN supported INTEGER;";
        String UPGRADE_TABLE_V10_INVITE_TOTAL = "ALTER TABLE coterie_list ADD COLUMN invite_total INTEGER;";
        String UPGRADE_TABLE_V10_INVITE_DESCRIBE = "ALTER TABLE coterie_list ADD COLUMN invite_describe TEXT;";

        String UPGRADE_TABLE_VERSION_23 = "ALTER TABLE coterie_list ADD COLUMN jump_url TEXT;";
        String UPGRADE_TABLE_ADD_FEEDBACK_VERSION_23 = "ALTER TABLE coterie_list ADD COLUMN is_feedback INTEGER;";
        String UPGRADE_TABLE_ADD_STAR_VERSION_23 = "ALTER TABLE coterie_list ADD COLUMN star INTEGER;";
        String UPGRADE_TABLE_ADD_AD_VERSION_23 = "ALTER TABLE coterie_list ADD COLUMN is_ads INTEGER;";
        String UPGRADE_TABLE_ADD_AD_ID_VERSION_23 = "ALTER TABLE coterie_list ADD COLUMN ads_id INTEGER;";


        interface COLUMNS {
            String ID                       = "_id";
            String TOPIC_TOTAL              = "topic_total";
            String STATUS                   = "status";
            String LEAGUE_ID                = "league_id";
            String TYPE                     = "type";
            String ARTICLE_THUMB            = "article_thumb";
            String FOLLOWING                = "following";
            String TITLE                    = "title";
            String SUBTYPE                  = "subtype";
            String CREATED_AT               = "created_at";
            String VISITS                   = "visits";
            String JOIN_USER_TOTAL          = "join_user_total";
            String THUMB                    = "thumb";
            String GROUPS_ID                = "groups_id";
            String INDEX_NUM                = "index_num";
            String FOLLOWED_INDEX           = "followed_index";
            String OPEN                     = "open";
            String NAME                     = "name";
            String GROUPS_TOTAL             = "groups_total";
            String JUMP_URL                 = "jump_url";
            String IS_FEEDBACK              = "is_feedback";
            String STAR                     = "star";
            String IS_ADS                   = "is_ads";
            String ADS_ID                   = "ads_id";
            String SUPPORT_TOTAL            = "support_total";
            String SUPPORTED                = "supported";
            String INVITE_TOTAL             = "invite_total";
            String INVITE_DESCRIBE          = "invite_describe";
            String BANNER                   = "banner";
        }
    }

    /**
     * Keyed by _id; each post row carries up to three attachment slots, suffixed 0 to 2, plus one
     * video.
     */
    public interface HotPosts {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/hotposts");
        Uri CONTENT_URI_COUNT = Uri.parse("content://com.galvodor.news/hotposts/count");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS hotposts(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,kit_up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,attachments_large2 TEXT ,index_num INTEGER,is_hot INTEGER, PRIMARY KEY(_id )); ";
        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_ID = "ALTER TABLE hotposts ADD COLUMN video_id TEXT; ";
        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_THUMB = "ALTER TABLE hotposts ADD COLUMN video_thumb TEXT; ";
        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_URL = "ALTER TABLE hotposts ADD COLUMN video_url TEXT; ";
        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_HEIGHT = "ALTER TABLE hotposts ADD COLUMN video_height INTEGER; ";
        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_WIDTH = "ALTER TABLE hotposts ADD COLUMN video_width INTEGER; ";

        String TABLE_NAME = "hotposts";

        interface COLUMNS {
            String ID                           = "_id";
            String PER_PAGE                     = "per_page";
            String CURRENT_PAGE                 = "current_page";
            String LAST_PAGE                    = "last_page";
            String TOTAL                        = "total";
            String TITLE                        = "title";
            String CONTENT                      = "content";
            String GROUP_ID                     = "group_id";
            String STICKIED                     = "stickied";
            String CREATED_AT                   = "created_at";
            String UP                           = "kit_up";
            String URL                          = "url";
            String TOTAL_REPLIES                = "total_replies";
            String VISITS                       = "visits";
            String AUTHOR_ID                    = "author_id";
            String AUTHOR_USERNAME              = "author_username";
            String AUTHOR_AVATAR                = "author_avatar";
            String AUTHOR_MEDAL_ID              = "author_medal_id";
            String AUTHOR_MEDAL_DESC            = "author_medal_desc";
            String GROUP_TITLE                  = "group_title";
            String GROUP_TYPE                   = "group_type";
            String ATTACHMENTS_TOTAL            = "attachments_total";
            String ATTACHMENTS_URL0             = "attachments_url0";
            String ATTACHMENTS_MINE0            = "attachments_mine0";
            String ATTACHMENTS_WIDTH0           = "attachments_width0";
            String ATTACHMENTS_HEIGHT0          = "height0";
            String ATTACHMENTS_THUMB0           = "attachments_thumb0";
            String ATTACHMENTS_LARGE0           = "attachments_large0";
            String ATTACHMENTS_URL1             = "attachments_url1";
            String ATTACHMENTS_MINE1            = "attachments_mine1";
            String ATTACHMENTS_WIDTH1           = "attachments_width1";
            String ATTACHMENTS_HEIGHT1          = "height1";
            String ATTACHMENTS_THUMB1           = "attachments_thumb1";
            String ATTACHMENTS_LARGE1           = "attachments_large1";
            String ATTACHMENTS_URL2             = "attachments_url2";
            String ATTACHMENTS_MINE2            = "attachments_mine2";
            String ATTACHMENTS_WIDTH2           = "attachments_width2";
            String ATTACHMENTS_HEIGHT2          = "height2";
            String ATTACHMENTS_THUMB2           = "attachments_thumb2";
            String ATTACHMENTS_LARGE2           = "attachments_large2";
            String INDEX_NUM                    = "index_num";
            String IS_HOT                       = "is_hot";
            String VIDEO_ID                     = "video_id";
            String VIDEO_THUMB                  = "video_thumb";
            String VIDEO_URL                    = "video_url";
            String VIDEO_HEIGHT                 = "video_height";
            String VIDEO_WIDTH                  = "video_width";
        }
    }

    /**
     * Same layout as hotposts plus elite, author_player_id and solution; bulkInsert notifies
     * ThreadList.CONTENT_URI with a group id appended.
     */
    public interface ThreadList {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/threadlist");
        Uri CONTENT_URI_COUNT = Uri.parse("content://com.galvodor.news/threadlist/count");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS threadlist(per_page INTEGER  ,current_page INTEGER,last_page INTEGER,total INTEGER,title TEXT,content TEXT,group_id INTEGER,stickied INTEGER,created_at TEXT,_id INTEGER,kit_up INTEGER,total_replies INTEGER,url TEXT,visits INTEGER,author_id INTEGER,author_username TEXT,author_avatar TEXT,author_medal_id INTEGER,author_medal_desc TEXT,group_title TEXT,group_type TEXT,attachments_total INTEGER,attachments_url0 TEXT,attachments_mine0 TEXT,attachments_width0 INTEGER,height0 INTEGER,attachments_thumb0 TEXT,attachments_large0 TEXT ,attachments_url1 TEXT,attachments_mine1 TEXT,attachments_width1 INTEGER,height1 INTEGER,attachments_thumb1 TEXT,attachments_large1 TEXT ,attachments_url2 TEXT,attachments_mine2 TEXT,attachments_width2 INTEGER,height2 INTEGER,attachments_thumb2 TEXT,video_id TEXT ,video_thumb TEXT,video_url TEXT ,video_height INTEGER,video_width INTEGER ,attachments_large2 TEXT ,index_num INTEGER,elite INTEGER,author_player_id INTEGER,is_hot INTEGER,solution INTEGER, PRIMARY KEY(_id )); ";
        String TABLE_NAME = "threadlist";

        String UPGRADE_TABLE_V18_SUPPORTED = "ALTER TABLE threadlist ADD COLUMN elite INTEGER;";

        String UPGRADE_TABLE_ADD_PLAYER_ID_V23 = "ALTER TABLE threadlist ADD COLUMN author_player_id INTEGER; ";
        String UPGRADE_TABLE_V23 = "ALTER TABLE threadlist ADD COLUMN solution INTEGER; ";

        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_ID = "ALTER TABLE threadlist ADD COLUMN video_id TEXT; ";

        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_THUMB = "ALTER TABLE threadlist ADD COLUMN video_thumb TEXT; ";

        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_URL = "ALTER TABLE threadlist ADD COLUMN video_url TEXT; ";

        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_HEIGHT = "ALTER TABLE threadlist ADD COLUMN video_height INTEGER; ";

        String UPGRADE_TABLE_V19_SUPPORTED_VIDEO_WIDTH = "ALTER TABLE threadlist ADD COLUMN video_width INTEGER; ";

        interface COLUMNS {
            String ID = "_id";
            String PER_PAGE = "per_page";
            String CURRENT_PAGE = "current_page";
            String LAST_PAGE = "last_page";
            String TOTAL = "total";
            String TITLE = "title";
            String CONTENT = "content";
            String GROUP_ID = "group_id";
            String STICKIED = "stickied";
            String CREATED_AT = "created_at";
            String UP = "kit_up";
            String URL = "url";
            String TOTAL_REPLIES = "total_replies";
            String VISITS = "visits";
            String AUTHOR_ID = "author_id";
            String AUTHOR_USERNAME = "author_username";
            String AUTHOR_AVATAR = "author_avatar";
            String AUTHOR_MEDAL_ID = "author_medal_id";
            String AUTHOR_MEDAL_DESC = "author_medal_desc";
            String GROUP_TITLE = "group_title";
            String GROUP_TYPE = "group_type";
            String ATTACHMENTS_TOTAL = "attachments_total";
            String ATTACHMENTS_URL0 = "attachments_url0";
            String ATTACHMENTS_MINE0 = "attachments_mine0";
            String ATTACHMENTS_WIDTH0 = "attachments_width0";
            String ATTACHMENTS_HEIGHT0 = "height0";
            String ATTACHMENTS_THUMB0 = "attachments_thumb0";
            String ATTACHMENTS_LARGE0 = "attachments_large0";
            String ATTACHMENTS_URL1 = "attachments_url1";
            String ATTACHMENTS_MINE1 = "attachments_mine1";
            String ATTACHMENTS_WIDTH1 = "attachments_width1";
            String ATTACHMENTS_HEIGHT1 = "height1";
            String ATTACHMENTS_THUMB1 = "attachments_thumb1";
            String ATTACHMENTS_LARGE1 = "attachments_large1";
            String ATTACHMENTS_URL2 = "attachments_url2";
            String ATTACHMENTS_MINE2 = "attachments_mine2";
            String ATTACHMENTS_WIDTH2 = "attachments_width2";
            String ATTACHMENTS_HEIGHT2 = "height2";
            String ATTACHMENTS_THUMB2 = "attachments_thumb2";
            String ATTACHMENTS_LARGE2 = "attachments_large2";
            String VIDEO_ID = "video_id";
            String VIDEO_THUMB = "video_thumb";
            String VIDEO_URL = "video_url";
            String VIDEO_HEIGHT = "video_height";
            String VIDEO_WIDTH = "video_width";
            String INDEX_NUM = "index_num";
            String IS_HOT = "is_hot";
            String ELITE = "elite";
            String SOLUTION = "solution";
            String AUTHOR_PLAYER_ID = "author_player_id";

        }
    }

    /**
     * CONTENT_UPDATE_URI is announced after general updates; UPDATE_FOLLOW_URI matches the update
     * path that writes without notifying.
     */
    public interface User {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/user");
        Uri UPDATE_FOLLOW_URI = Uri.parse("content://com.galvodor.news/user/update/follow");
        Uri CONTENT_UPDATE_URI = Uri.parse("content://com.galvodor.news/user/update");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS user(_id INTEGER  PRIMARY KEY, user_id INTEGER,username TEXT,loged_at TEXT,avatar TEXT,social TEXT,introduction TEXT,model_desc TEXT,up_total INTEGER,model_id INTEGER,region TEXT,gender TEXT,following_count INTEGER,group_flag INTEGER,followers_count INTEGER,access_token TEXT,phone_number TEXT,post_total INTEGER,can_comment_pic INTEGER,medal_url TEXT)";
        String TABLE_NAME = "user";
        String UPGRADE_TABLE_V27_MEDAL_URL = "ALTER TABLE user ADD COLUMN medal_url TEXT;";
        String UPGRADE_TABLE_V20_CAN_COMMENT_PIC = "ALTER TABLE user ADD COLUMN can_comment_pic INTEGER;";
        String UPGRADE_TABLE_V10_POST_TOTAL = "ALTER TABLE user ADD COLUMN post_total INTEGER;";
        String UPGRADE_TABLE_V5_GENDER = "ALTER TABLE user ADD COLUMN gender TEXT";
        String UPGRADE_TABLE_V5_REGION = "ALTER TABLE user ADD COLUMN region TEXT";
        String UPGRADE_TABLE_V5_FOLLOWING = "ALTER TABLE user ADD COLUMN following_count INTEGER";
        String UPGRADE_TABLE_V5_FOLLOWER = "ALTER TABLE user ADD COLUMN followers_count INTEGER;";
        String UPGRADE_TABLE_V6_GROUP_FLAG = "ALTER TABLE user ADD COLUMN group_flag INTEGER DEFAULT (1);";
        String UPGRADE_TABLE_V8_GROUP_FLAG = "ALTER TABLE user ADD COLUMN access_token TEXT;";
        String UPGRADE_TABLE_V9_PHONE_NUMBER_FLAG = "ALTER TABLE user ADD COLUMN phone_number TEXT;";

        interface COLUMNS {
            String ID               = "_id";
            String USER_ID          = "user_id";
            String USERNAME         = "username";
            String LOGINED_AT       = "loged_at";
            String AVATAR           = "avatar";
            String SOCIAL           = "social";
            String INTRODUCTION     = "introduction";
            String MEDAL_DESC       = "model_desc";
            String UP_TOTAL         = "up_total";
            String MEDAL_ID         = "model_id";
            String REGION           = "region";
            String GENDER           = "gender";
            String FOLLOWING_COUNT  = "following_count";
            String GROUP_FLAG       = "group_flag";
            String FOLLOWERS_COUNT  = "followers_count";
            String ACCESS_TOKEN     = "access_token";
            String PHONE_NUMBER     = "phone_number";
            String POST_TOTAL       = "post_total";
            String CAN_COMMENT_PIC  = "can_comment_pic";
            String MEDAL_URL        = "medal_url";
        }
    }

    /**
     * Holds only _id and position; delete on newsids/<n> trims it to the newest ids.
     */
    public interface NewsIds {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/newsids");
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS newsids(_id INTEGER  PRIMARY KEY,position INTEGER)";
        String UPGRADE_READ_POSITION = "ALTER TABLE newsids ADD COLUMN position INTEGER;";
        String TABLE_NAME = "newsids";

        interface COLUMNS {
            String ID                       = "_id";
            String POSITION                 = "position";
        }
    }

    /**
     * CONTENT_INSERT_URI and CONTENT_DELETE_URI are notification keys with a row id appended; they
     * are not registered with URI_MATCHER.
     */
    public interface MatchFavourite {
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/match_favourite");
        Uri CONTENT_INSERT_URI = Uri.parse("content://com.galvodor.news/match_favourite/insert");
        Uri CONTENT_DELETE_URI = Uri.parse("content://com.galvodor.news/match_favourite/delete");

        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS match_favourite(_id INTEGER  PRIMARY KEY,type TEXT); ";
        String ALTER_TABLE = "ALTER TABLE match_favourite ADD COLUMN type TEXT;";
        String TABLE_NAME = "match_favourite";

        interface COLUMNS {
            String ID = "_id";
            String TYPE = "type";
        }
    }

    /**
     * Replaced wholesale by bulkInsert and read in ascending ind order when sortOrder is null.
     */
    public interface MatchTabs {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS match_tabs(_id INTEGER  PRIMARY KEY,label TEXT,api TEXT,type TEXT,sub_tabs TEXT,league_id INTEGER,ind INTEGER,active INTEGER,rcmd INTEGER ); ";
        String TABLE_NAME = "match_tabs";
        String UPGRADE_ACTIVE = "ALTER TABLE match_tabs ADD COLUMN active INTEGER;";
        String UPGRADE_SUB_TABS = "ALTER TABLE match_tabs ADD COLUMN sub_tabs TEXT;";
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/match_tabs");

        interface COLUMNS {
            String ACTIVE = "active";
            String API = "api";
            String ID = "_id";
            String INDEX = "ind";
            String LABEL = "label";
            String LEAGUE_ID = "league_id";
            String RECOMMEND = "rcmd";
            String SUB_TABS = "sub_tabs";
            String TYPE = "type";
        }
    }

    /**
     * FeedTemplate and NewsTemplate share one layout: one template string per _id.
     */
    public interface FeedTemplate {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS feed_template(_id INTEGER  PRIMARY KEY,template TEXT); ";
        String TABLE_NAME = "feed_template";
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/feed_template");

        interface COLUMNS {
            String ID = "_id";
            String TEMPLATE = "template";
        }
    }

    public interface NewsTemplate {
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS news_template(_id INTEGER   PRIMARY KEY,template TEXT); ";
        String TABLE_NAME = "news_template";
        Uri CONTENT_URI = Uri.parse("content://com.galvodor.news/news_template");

        interface COLUMNS {
            String ID = "_id";
            String TEMPLATE = "template";
        }
    }

}
