/*
 * Reads and deletes search history rows through the app's content provider. parseSearchHistory
 * turns a cursor over that table into SearchModel objects.
 */
package com.ralvador.search;

import android.content.Context;
import android.database.Cursor;

import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.SearchModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtils {

    public static int deleteSearchHistory(Context context, String selection, String[] selectionArgs) {
        // Returns the number of rows the provider deleted, with selection and selectionArgs acting
        // as a normal SQL WHERE clause.
        return context.getContentResolver().delete(AppContentProvider.SearchHistory.CONTENT_URI, selection,
                selectionArgs);
    }

    // returns null when the cursor is null
    public static List<SearchModel> parseSearchHistory(Cursor cursor) {
        List<SearchModel> searchModelList = new ArrayList<>();
        if (cursor == null)
            searchModelList = null;
        else {
            // Starting with moveToFirst reads every row no matter where the cursor was placed; an
            // empty cursor gives an empty list.
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                SearchModel searchModel = new SearchModel();
                searchModel.keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                searchModel.time = cursor.getLong(cursor.getColumnIndex("time"));
                // The flag is stored as an integer: 1 becomes true and any other value false.
                searchModel.is_product = cursor.getInt(cursor.getColumnIndex("is_product")) == 1;
                // Every parsed entry is tagged "search", whatever the row holds.
                searchModel.itemType = "search";
                searchModelList.add(searchModel);
            }
        }
        return searchModelList;
    }
}
