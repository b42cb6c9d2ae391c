/*
 * Lists the device's videos from MediaStore by display name, newest first. The cursor opened in
 * onCreate backs the list adapter. On a tap it is read again at the same row to build a single
 * ThumbModel with path and duration, which is posted as an ImageBucket on the default EventBus
 * before the page closes. onDestroy closes that cursor.
 */
package com.ralvador.news.ui.photo;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.galvodor.news.R;
import com.ralvador.core.gallery.ImageBucket;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.model.ThumbModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择本机视频：列出相册里的视频，选中后以ImageBucket事件（type为1的ThumbModel）交给发布页
 */
public class VideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * _ID is requested because the cursor adapter needs an _id column; DATA and DURATION are read
     * only when an item is tapped.
     */
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};

    private Cursor mCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Sorting by DATE_ADDED desc puts the newest video first. query can return null, and
        // onItemClick checks for that.
        mCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null,
                MediaStore.Video.Media.DATE_ADDED + " desc");
        ListView listView = findViewById(R.id.video_list);
        listView.setEmptyView(null);
        listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, mCursor,
                new String[]{MediaStore.Video.Media.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions match cursor rows because the adapter is built on this same cursor. A row
        // that cannot be reached is ignored.
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            return;
        }
        ThumbModel model = new ThumbModel();
        model.setType(1);
        model.setPath(mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA)));
        // The duration is stored in milliseconds and integer division cuts it to whole seconds, so
        // 65432 ms gives 65.
        model.setDuration((int) (mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000));
        List<ThumbModel> thumbs = new ArrayList<>();
        thumbs.add(model);
        // The event is posted before finish, so the listener gets the one-item list while this
        // page closes.
        EventBus.getDefault().post(new ImageBucket(thumbs));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor belongs to this page and is closed only here.
        if (mCursor != null) {
            mCursor.close();
        }
    }
}
