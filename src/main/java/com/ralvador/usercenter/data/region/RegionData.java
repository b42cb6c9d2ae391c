/*
 * Reads every row of the local region table through the app's content provider into plain
 * RegionData objects, one per row, in the provider's default sort order. Each call builds a fresh
 * list, and nothing is cached.
 */
package com.ralvador.usercenter.data.region;

import android.content.Context;
import android.database.Cursor;

import com.ralvador.news.db.AppContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据: 一行是一个可选地区(省份和城市), 从本地 region 表读取, 供地区选择对话框使用.
 */
public class RegionData {

    /**
     * 地区 id, 即 region 表的 _id, 提交到服务器的就是它.
     */
    public int id;
    public String region;
    public String city;
    public int type;

    /**
     * 按 _id 顺序读取本地 region 表中的全部地区; 表为空或读取失败时返回空列表.
     */
    public static List<RegionData> getRegions(Context context) {
        List<RegionData> regions = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null projection returns all columns, and each column is then found by name.
            cursor = context.getContentResolver().query(AppContentProvider.Region.CONTENT_URI, null, null, null,
                    AppContentProvider.Region.DEFAULT_SORT_ORDER);
            // A null cursor gives the empty list without an exception.
            if (cursor == null) {
                return regions;
            }
            while (cursor.moveToNext()) {
                RegionData data = new RegionData();
                data.id = cursor.getInt(cursor.getColumnIndex(AppContentProvider.Region.COLUMNS.ID));
                data.region = cursor.getString(cursor.getColumnIndex(AppContentProvider.Region.COLUMNS.REGION));
                data.city = cursor.getString(cursor.getColumnIndex(AppContentProvider.Region.COLUMNS.CITY));
                data.type = cursor.getInt(cursor.getColumnIndex(AppContentProvider.Region.COLUMNS.TYPE));
                regions.add(data);
            }
        } catch (Exception e) {
            // 表不存在或 provider 不可用时按没有地区处理
        } finally {
            // Closing in finally also releases the cursor when a row read throws; rows read before
            // the failure stay in the returned list.
            if (cursor != null) {
                cursor.close();
            }
        }
        return regions;
    }
}
