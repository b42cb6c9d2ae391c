/*
 * Turns the current row of a relationship cursor into a RelationshipModel without moving the
 * cursor, so callers position it first; optional columns are read by name and may be absent.
 */
package com.ralvador.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.model.RegionModel;
import com.ralvador.news.model.RelationshipModel;

/**
 * 把 relationship 表的一行读成 {@link RelationshipModel}。地区列保存的是 JSON。
 */
public class RelationshipParser {

    public static RelationshipModel parse(Cursor c) {
        RelationshipModel model = new RelationshipModel();
        model.id = c.getInt(c.getColumnIndex("_id"));
        model.username = string(c, "username");
        model.avatar = string(c, "avatar");
        model.relation = string(c, "relation");
        model.gender = string(c, "gender");
        // followers_total is set only when the column exists and is not null; otherwise the model
        // keeps its default.
        int followers = c.getColumnIndex("followers");
        if (followers >= 0 && !c.isNull(followers)) model.followers_total = c.getInt(followers);
        String region = string(c, "region");
        // An empty or missing region column, or JSON that fails to parse, leaves region unset
        // instead of failing the row.
        if (!TextUtils.isEmpty(region)) {
            try {
                model.region = JSON.parseObject(region, RegionModel.class);
            } catch (RuntimeException ignored) {
            }
        }
        return model;
    }

    private static String string(Cursor c, String column) {
        // getColumnIndex gives -1 for a column the cursor lacks, which becomes null here.
        int index = c.getColumnIndex(column);
        return index >= 0 ? c.getString(index) : null;
    }
}
