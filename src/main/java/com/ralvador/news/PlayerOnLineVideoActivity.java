/*
 * Hosts a single VideoFragment that plays the video URL and type passed in the intent. The
 * fragment is added only on first creation, so after recreation the restored fragment stays and no
 * second one is placed in the container.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvodor.news.R;
import com.ralvador.news.fragment.VideoFragment;

/**
 * 在线播放视频：src为视频地址，type为视频类型，由VideoFragment全屏播放
 */
public class PlayerOnLineVideoActivity extends BaseActivity {

    private static final String TAG = "PlayerOnLineVideoActivity";
    private static final String EXTRA_SRC = "src";
    private static final String EXTRA_TYPE = "type";

    /**
     * src and type are stored as given, null included, and passed to the fragment without checks.
     */
    public static Intent getIntent(Context context, String src, String type) {
        Intent intent = new Intent(context, PlayerOnLineVideoActivity.class);
        intent.putExtra(EXTRA_SRC, src);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_online_video);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.player_online_video_container, VideoFragment.newInstance(getIntent().getStringExtra(EXTRA_SRC),
                            null, getPreRefer(), getIntent().getStringExtra(EXTRA_TYPE), true, TAG))
                    .commitAllowingStateLoss();
        }
    }
}
