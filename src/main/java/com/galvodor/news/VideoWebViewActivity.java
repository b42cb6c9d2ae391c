/*
 * Plays a video by loading an external embed player page in a Web2Fragment. The player URL is a
 * fixed embed prefix followed by the "vid" extra passed to getIntent.
 */
package com.galvodor.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvodor.news.fragment.Web2Fragment;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.util.ApiConfig;

/**
 * 优酷视频：vid为视频id，用优酷的网页播放器播放
 */
public class VideoWebViewActivity extends BaseActivity {

    public static Intent getIntent(Context context, String vid) {
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        intent.putExtra("vid", vid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_web_view);
        // The fragment is added only on first creation. A restored activity keeps its existing web
        // fragment instead of loading the player a second time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.video_web_view_container, Web2Fragment.newInstance("https://player.youku.com/embed/" + getIntent().getStringExtra("vid")))
                    .commitAllowingStateLoss();
        }
    }
}
