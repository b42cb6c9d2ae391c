/*
 * Builds the mention picker's list by merging a one-row header cursor with the followed users read
 * from the content provider in weight order, or with a one-row placeholder when there are none.
 * The merged cursor backs FriendsChooseAdapter. A tap turns the row into a RelationshipModel and
 * returns its username to the caller. The adapter's cursor is closed when the activity is
 * destroyed.
 */
package com.ralvador.news;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galvodor.news.R;
import com.ralvador.news.adapter.FriendsChooseAdapter;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.RelationshipModel;

/**
 * 选择要@的用户：列出本地保存的关注关系，选中后把用户名以结果码291、
 * friends_choose_data返回给发布页
 */
public class FriendsChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int RESULT_CODE_CHOOSE = 291;

    private FriendsChooseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_choose);
        ListView listView = findViewById(R.id.friends_choose_list);
        mAdapter = new FriendsChooseAdapter(this, queryFriends());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 第一行是标题（_id为-1），没有关注的人时再加一行提示（_id为-2）
     */
    private Cursor queryFriends() {
        // The provider may return null or an empty cursor, and both cases fall into the
        // placeholder branch below.
        Cursor friends = getContentResolver().query(AppContentProvider.Relationship.CONTENT_URI, null, null, null,
                AppContentProvider.Relationship.WEIGHT_SORT_ORDER);
        String[] columns = {AppContentProvider.Relationship.COLUMNS.ID, AppContentProvider.Relationship.COLUMNS.USERNAME};
        // Header and placeholder rows use the same two columns as the friends cursor, so
        // MergeCursor can expose all rows under one column set.
        MatrixCursor title = new MatrixCursor(columns);
        title.addRow(new Object[]{-1, getString(R.string.friends_choose_follow)});
        if (friends == null || friends.getCount() == 0) {
            if (friends != null) {
                // An empty friends cursor is not merged, so it is closed here; otherwise its
                // lifetime passes to the MergeCursor that is closed in onDestroy.
                friends.close();
            }
            MatrixCursor empty = new MatrixCursor(columns);
            empty.addRow(new Object[]{-2, getString(R.string.friends_choose_empty)});
            return new MergeCursor(new Cursor[]{title, empty});
        }
        return new MergeCursor(new Cursor[]{title, friends});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RelationshipModel model = mAdapter.getItem(position);
        // Rows for which the adapter yields no model are ignored, and the page stays open.
        if (model == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("friends_choose_data", model.username);
        // The custom code is returned instead of RESULT_OK, so the caller must compare against 291
        // before reading the extra.
        setResult(RESULT_CODE_CHOOSE, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the MergeCursor also closes the cursors it wraps, including the provider cursor.
        if (mAdapter.getCursor() != null) {
            mAdapter.getCursor().close();
        }
    }
}
