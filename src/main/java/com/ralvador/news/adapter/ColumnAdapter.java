/*
 * Shows a column's articles as image, title and summary rows through EntityListAdapter. When a
 * column name was given, it is put in front of each summary, and setList swaps the whole backing
 * list and refreshes.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.View;

import com.ralvador.news.entity.NewsEntity;

import java.util.List;

/**
 * 专栏文章列表：配图、标题、摘要。
 */
public class ColumnAdapter extends EntityListAdapter<NewsEntity> {

    /** 专栏名，非空时放在每篇摘要前 */
    private final String mColumnName;

    public ColumnAdapter(Context context, List<NewsEntity> list, String columnName, View.OnClickListener itemClickListener) {
        super(context, list, itemClickListener);
        mColumnName = columnName;
    }

    /** 换成新的文章列表 */
    public void setList(List<NewsEntity> list) {
        // Stores the caller's list itself rather than a copy, so later changes the caller makes to
        // that list show up on the next bind.
        mEntities = list;
        notifyDataSetChanged();
    }

    @Override
    protected String getImage(NewsEntity item) {
        return item.getLitpic();
    }

    @Override
    protected CharSequence getTitle(NewsEntity item) {
        return item.getTitle();
    }

    @Override
    protected CharSequence getSubTitle(NewsEntity item) {
        // A null description becomes "", so with column name "Tactics" and no description the
        // subtitle reads "Tactics · " rather than containing "null".
        String description = item.getDescription() == null ? "" : item.getDescription();
        return mColumnName == null ? description : mColumnName + " · " + description;
    }
}
