/*
 * Converts tab, match-tab and ranking models to and from rows of three content-provider tables,
 * using ContentValues for writes and Cursor readers for loads. The save methods bulk-insert one
 * row per non-null model and write its list position into the "ind" column, while the load methods
 * walk a query cursor through readTab, readMatchTab or readRanking. The rcmd, assists and division
 * flags are stored inverted, with 0 meaning true, and nested sub-tab lists travel as JSON strings,
 * so readers must decode exactly what the savers encode. shiftRankingIndex and getRankingIndex
 * work on the saved "ind" values to reorder and locate rankings.
 */
package com.ralvador.config;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.SeasonModel;
import com.ralvador.news.model.data.RankingTabModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.model.gson.TabsGsonModel;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabsRankingDbHelper {


    /**
     * Deletes every row of all three tables and returns the sum of the three delete counts, e.g. 5
     * tabs, 12 rankings and 3 match tabs give 20.
     */
    public static int clearAll(Context context) {
        return context.getContentResolver().delete(AppContentProvider.Tabs.CONTENT_URI, null, null) +
                context.getContentResolver().delete(AppContentProvider.Rankings.CONTENT_URI, null, null) +
                context.getContentResolver().delete(AppContentProvider.MatchTabs.CONTENT_URI, null, null);
    }

    public static int clearRankings(Context context) {
        return context.getContentResolver().delete(AppContentProvider.Rankings.CONTENT_URI, null, null);
    }

    /**
     * The cursor must already sit on a Tabs row; each column index is looked up by name for every
     * field.
     */
    public static TabsDbModel readTab(Cursor cursor) {
        TabsDbModel tab = new TabsDbModel();
        tab.setIndex(cursor.getInt(cursor.getColumnIndex("ind")));
        tab.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        tab.setApi(cursor.getString(cursor.getColumnIndex("api")));
        tab.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        // saveTabs writes 0 for recommended, so comparing with 0 restores the original flag.
        tab.setRecommend(cursor.getInt(cursor.getColumnIndex("rcmd")) == 0);
        tab.setType(cursor.getString(cursor.getColumnIndex("type")));
        tab.setSide_icon(cursor.getString(cursor.getColumnIndex("sicon")));
        tab.setSide_icon_pos(cursor.getInt(cursor.getColumnIndex("sipos")));
        tab.setNotice_time(cursor.getString(cursor.getColumnIndex("ntime")));
        tab.setSide_icon_width(cursor.getInt(cursor.getColumnIndex("siwidth")));
        tab.setSide_icon_height(cursor.getInt(cursor.getColumnIndex("siheight")));
        tab.setIndex_match_url(cursor.getString(cursor.getColumnIndex("indexmatchurl")));
        return tab;
    }

    /**
     * Besides the shared columns this reads league_id, active and the sub_tabs JSON; a sub_tabs
     * value that fails to parse is logged and leaves the tabs list unset, while the rest of the
     * row is still returned.
     */
    public static TabsDbModel readMatchTab(Cursor cursor) {
        TabsDbModel tab = new TabsDbModel();
        tab.setIndex(cursor.getInt(cursor.getColumnIndex("ind")));
        tab.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        tab.setApi(cursor.getString(cursor.getColumnIndex("api")));
        tab.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        tab.setRecommend(cursor.getInt(cursor.getColumnIndex("rcmd")) == 0);
        tab.setType(cursor.getString(cursor.getColumnIndex("type")));
        tab.setLeague_id(cursor.getInt(cursor.getColumnIndex("league_id")));
        tab.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        try {
            tab.setTabs(JSON.parseArray(cursor.getString(cursor.getColumnIndex("sub_tabs")), TabsGsonModel.class));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return tab;
    }

    public static RankingGsonModel readRanking(Cursor cursor) {
        RankingGsonModel ranking = new RankingGsonModel();
        ranking.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        ranking.setApi(cursor.getString(cursor.getColumnIndex("api")));
        ranking.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        // assists and division use the same inverted encoding as rcmd, with 0 read back as true.
        ranking.setAssists(cursor.getInt(cursor.getColumnIndex("assists")) == 0);
        ranking.setCompetition_id(cursor.getInt(cursor.getColumnIndex("competition_id")));
        ranking.setDivision(cursor.getInt(cursor.getColumnIndex("division")) == 0);
        ranking.setSpecial(cursor.getString(cursor.getColumnIndex("special")));
        ranking.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
        ranking.setTop(cursor.getInt(cursor.getColumnIndex("top")));
        // The schedule column is reduced to a boolean and then turned into the string "true" when
        // it holds 0 and "false" otherwise.
        ranking.setSchedule((cursor.getInt(cursor.getColumnIndex("schedule")) == 0) + "");
        ranking.setLast_modify(cursor.getString(cursor.getColumnIndex("last_modify")));
        ranking.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        ranking.setFirst_tip(cursor.getInt(cursor.getColumnIndex("first_tip")));
        // The season is rebuilt from two flat columns; saveRankings leaves either column out when
        // its value is empty.
        SeasonModel season = new SeasonModel();
        season.title = cursor.getString(cursor.getColumnIndex("season_title"));
        season.url = cursor.getString(cursor.getColumnIndex("season_url"));
        ranking.setSeason(season);
        // The title lives in the "lable_title" column, the same name saveRankings writes.
        ranking.setTitle(cursor.getString(cursor.getColumnIndex("lable_title")));
        try {
            ranking.setSub_tabs(JSON.parseArray(cursor.getString(cursor.getColumnIndex("sub_tabs")), RankingTabModel.class));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Negative ids select ui type 1001 and all others 1002, e.g. id -3 gives 1001 while ids 0
        // and 7 give 1002.
        if (ranking.id < 0) {
            ranking.setUiType(1001);
        } else {
            ranking.setUiType(1002);
        }
        return ranking;
    }


    /**
     * Returns null, not an empty list, when the query yields no cursor or no rows; no sort order
     * is passed, so rows come in the provider's default order.
     */
    public static List<TabsDbModel> loadTabs(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.Tabs.CONTENT_URI, null, null, null, null);
            if (cursor == null) return null;
            if (!cursor.moveToFirst()) return null;
            List<TabsDbModel> list = new ArrayList<>();
            do {
                list.add(readTab(cursor));
            } while (cursor.moveToNext());
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same shape as loadTabs over the MatchTabs table, reading each row with readMatchTab.
     */
    public static List<TabsDbModel> loadMatchTabs(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.MatchTabs.CONTENT_URI, null, null, null, null);
            if (cursor == null) return null;
            if (!cursor.moveToFirst()) return null;
            List<TabsDbModel> list = new ArrayList<>();
            do {
                list.add(readMatchTab(cursor));
            } while (cursor.moveToNext());
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same shape over the Rankings table; the list follows the provider's default order, not
     * necessarily "ind".
     */
    public static List<RankingGsonModel> loadRankings(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.Rankings.CONTENT_URI, null, null, null, null);
            if (cursor == null) return null;
            if (!cursor.moveToFirst()) return null;
            List<RankingGsonModel> list = new ArrayList<>();
            do {
                list.add(readRanking(cursor));
            } while (cursor.moveToNext());
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }


    /**
     * i counts only non-null models, so "ind" is the position among them. For [A, null, B] the
     * array has 3 slots, A and B get ind 0 and 1, and Arrays.copyOf trims it to 2 so bulkInsert
     * never sees a null slot. Returns the inserted count, or 0 for a null or empty list; existing
     * rows are not deleted here.
     */
    public static int saveTabs(Context context, List<TabsGsonModel> list) {
        int result = 0;
        if (list != null && !list.isEmpty()) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues[] contentValues = new ContentValues[list.size()];
            int i = 0;
            for (TabsGsonModel model : list) {
                if (model != null) {
                    ContentValues tab = new ContentValues();
                    tab.put("_id", model.id);
                    tab.put("ind", i);
                    tab.put("api", model.api);
                    tab.put("label", model.label);
                    // Inverse of readTab's check: recommended is stored as 0, so both sides must
                    // change together.
                    tab.put("rcmd", model.recommend ? 0 : 1);
                    // A repeated put of the same key overwrites the earlier value, so the row
                    // still holds one label and one type.
                    tab.put("label", model.label);
                    tab.put("type", model.type);
                    tab.put("type", model.type);
                    tab.put("type", model.type);
                    tab.put("sicon", model.side_icon);
                    tab.put("sipos", model.side_icon_pos);
                    tab.put("ntime", model.notice_time);
                    tab.put("siwidth", model.side_icon_width);
                    tab.put("siheight", model.side_icon_height);
                    tab.put("indexmatchurl", model.index_match_url);
                    contentValues[i++] = tab;
                }
            }
            result = resolver.bulkInsert(AppContentProvider.Tabs.CONTENT_URI, Arrays.copyOf(contentValues, i));
        }
        return result;
    }

    /**
     * Same indexing and trimming as saveTabs for the MatchTabs table; if sub-tab serialization
     * fails the row is still inserted, just without sub_tabs.
     */
    public static int saveMatchTabs(Context context, List<TabsGsonModel> list) {
        int result = 0;
        if (list != null && !list.isEmpty()) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues[] contentValues = new ContentValues[list.size()];
            int i = 0;
            for (TabsGsonModel model : list) {
                if (model != null) {
                    ContentValues tab = new ContentValues();
                    tab.put("_id", model.id);
                    tab.put("ind", i);
                    tab.put("api", model.api);
                    tab.put("label", model.label);
                    tab.put("rcmd", model.recommend ? 0 : 1);
                    tab.put("label", model.label);
                    tab.put("type", model.type);
                    tab.put("league_id", model.league_id);
                    tab.put("active", model.active);
                    try {
                        tab.put("sub_tabs", JSON.toJSONString(model.tabs));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    contentValues[i++] = tab;
                }
            }
            result = resolver.bulkInsert(AppContentProvider.MatchTabs.CONTENT_URI, Arrays.copyOf(contentValues, i));
        }
        return result;
    }

    /**
     * Same indexing and trimming as saveTabs for rankings, with assists and division inverted to
     * match readRanking.
     */
    public static int saveRankings(Context context, List<RankingGsonModel> list) {
        int result = 0;
        if (list != null && !list.isEmpty()) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues[] contentValues = new ContentValues[list.size()];
            int i = 0;
            for (RankingGsonModel model : list) {
                if (model != null) {
                    ContentValues ranking = new ContentValues();
                    ranking.put("_id", model.id);
                    ranking.put("ind", i);
                    ranking.put("api", model.api);
                    ranking.put("label", model.label);
                    ranking.put("assists", model.assists ? 0 : 1);
                    ranking.put("competition_id", model.competition_id);
                    ranking.put("division", model.division ? 0 : 1);
                    ranking.put("special", model.special);
                    ranking.put("top", model.top);
                    ranking.put("end", model.end);
                    ranking.put("schedule", model.schedule);
                    ranking.put("last_modify", model.last_modify);
                    ranking.put("position", model.position);
                    ranking.put("first_tip", model.first_tip);
                    ranking.put("lable_title", model.title);
                    // Season columns are put only when non-empty, so a missing or blank title or
                    // URL is left out of the row.
                    if (model.season != null) {
                        if (!TextUtils.isEmpty(model.season.title)) {
                            ranking.put("season_title", model.season.title);
                        }
                        if (!TextUtils.isEmpty(model.season.url)) {
                            ranking.put("season_url", model.season.url);
                        }
                    }
                    try {
                        ranking.put("sub_tabs", JSON.toJSONString(model.sub_tabs));
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    contentValues[i++] = ranking;
                }
            }
            result = resolver.bulkInsert(AppContentProvider.Rankings.CONTENT_URI, Arrays.copyOf(contentValues, i));
        }
        return result;
    }

    /**
     * 将排名从 frompos 移到 topos，并依次调整其间各项的索引
     */
    public static void shiftRankingIndex(Context context, int frompos, int topos) {
        // Rewrites "ind" for every ranking in the closed range between the two positions, assuming
        // the cursor yields those rows in ascending ind with one row per index. Moving 2 to 5 maps
        // rows 2,3,4,5 to 5,2,3,4; moving 5 to 2 maps them to 3,4,5,2. Equal positions touch one
        // row and leave its index unchanged.
        Cursor cursor = null;
        try {
            String[] select = null;
            int startIndex;
            boolean order = true;
            // The range is always queried low to high; order records the direction so each
            // in-between row shifts one step toward the vacated slot.
            if (frompos <= topos) {
                select = new String[]{String.valueOf(frompos), String.valueOf(topos)};
                order = true;
                startIndex = frompos;
            } else {
                select = new String[]{String.valueOf(topos), String.valueOf(frompos)};
                order = false;
                startIndex = topos;
            }
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(AppContentProvider.Rankings.CONTENT_URI, null, "ind >= ? AND  ind <= ?", select, null);
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                ContentValues ranking = new ContentValues();
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // startIndex holds the original ind of the current row, so this branch hits the
                // row being moved: the first row when frompos < topos, the last when frompos >
                // topos.
                if (startIndex == frompos) {
                    ranking.put("ind", topos);
                } else if (order) {
                    // Rows after frompos move back one, e.g. original 3 becomes 2; startIndex is
                    // read before its increment, so it is still this row's own index.
                    ranking.put("ind", startIndex - 1);
                } else {
                    // Rows before frompos move forward one, e.g. original 2 becomes 3.
                    ranking.put("ind", startIndex + 1);
                }
                Uri uri = ContentUris.withAppendedId(AppContentProvider.Rankings.CONTENT_URI, id);
                startIndex++;
                // Each row is targeted by id, both through the appended URI and the "_id = ?"
                // selection.
                resolver.update(uri, ranking, "_id = ?", new String[]{String.valueOf(id)});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Returns the stored "ind" of the ranking with this id; a missing row or null cursor also
     * gives 0, which cannot be told apart from a ranking at index 0.
     */
    public static int getRankingIndex(Context context, long id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.Rankings.CONTENT_URI, new String[]{"ind"},
                    "_id = ?", new String[]{String.valueOf(id)}, null);
            if (cursor == null) return 0;
            if (!cursor.moveToFirst()) return 0;
            // Column 0 is "ind" because it is the only column in the projection.
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
