/*
 * Shows a circle video full screen from a JSON-encoded VideoInfoEntity and the list player's state
 * passed in the intent. The fragment is not added in onCreate itself. Instead, a runnable posted
 * to the bottom comment bar adds it once that view has been laid out.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvodor.news.R;
import com.google.gson.Gson;
import com.ralvador.core.player.entity.VideoInfoEntity;

/**
 * 全屏看圈子里的视频：entity为视频信息的json，state为列表里播放器的状态，
 * 由AddShowVideoFragmentRunnable在底部栏布局完成后加入ShowVideoFragment
 */
public class ShowVideoActivity extends BaseActivity {

    private static final String EXTRA_ENTITY = "entity";
    private static final String EXTRA_STATE = "state";

    /**
     * Package-visible rather than private; both are set in onCreate before the runnable is posted.
     */
    int mStatus;
    View mCommentBottomView;

    public static Intent getIntent(Context context, String entityJson, int state) {
        Intent intent = new Intent(context, ShowVideoActivity.class);
        intent.putExtra(EXTRA_ENTITY, entityJson);
        intent.putExtra(EXTRA_STATE, state);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        mStatus = getIntent().getIntExtra(EXTRA_STATE, 0);
        mCommentBottomView = findViewById(R.id.show_video_comment_bottom);
        // Gson returns null for a null JSON string, so a missing entity extra leaves the page
        // without a fragment.
        VideoInfoEntity entity = new Gson().fromJson(getIntent().getStringExtra(EXTRA_ENTITY), VideoInfoEntity.class);
        // On recreation no runnable is posted again.
        if (entity == null || savedInstanceState != null) {
            return;
        }
        // 要等底部栏量出高度后再加入播放页
        mCommentBottomView.post(new AddShowVideoFragmentRunnable(this, entity));
    }
}
